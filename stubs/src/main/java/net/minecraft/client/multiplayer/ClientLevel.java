// Stand-in for net.minecraft.client.multiplayer.ClientLevel. The integrated client's level: it shares the server level's clock and looks entities up in that level rather than keeping copies.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level {
    private final ServerLevel shown;

    public ClientLevel(ServerLevel shown) {
        super(shown.m_6106_(), shown.m_46472_(), shown.m_6042_(), shown.m_9598_(), true);
        this.shown = shown;
    }

    /** addPlayer: the local player joins (EntityJoinLevelEvent is posted). */
    public void addPlayer(LocalPlayer player) {
        m_7967_(player);
    }

    /** getEntity by network id, as the server level holds it. */
    @Override
    @Nullable
    public Entity m_6815_(int id) {
        return shown.m_6815_(id);
    }

    /** getPlayerByUUID, as the server level holds it. */
    @Nullable
    public Player m_46003_(UUID id) {
        for (Player player : shown.m_6907_()) {
            if (player.m_20148_().equals(id)) return player;
        }
        return null;
    }
}
