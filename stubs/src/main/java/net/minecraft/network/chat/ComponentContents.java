// Stand-in for net.minecraft.network.chat.ComponentContents. What a component says, before styling.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The plain text: a literal's text, or a translation key (the stand-in ships no lang file). */
    String text();
}
