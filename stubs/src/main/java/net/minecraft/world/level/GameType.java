// Stand-in for net.minecraft.world.level.GameType. A player's game mode.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR;

    public boolean m_46408_() {
        return this == CREATIVE;
    }

    public boolean m_46409_() {
        return this == SURVIVAL || this == ADVENTURE;
    }
}
