// Stand-in for net.minecraft.sounds.SoundSource. The mixer channel a sound plays on.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER,
    HOSTILE,
    NEUTRAL,
    PLAYERS,
    AMBIENT
}
