// Stand-in for net.minecraft.ChatFormatting. Text colours.
package net.minecraft;

public enum ChatFormatting {
    AQUA,
    BLUE,
    GOLD,
    GRAY,
    GREEN,
    LIGHT_PURPLE,
    RED,
    WHITE,
    YELLOW;
}
