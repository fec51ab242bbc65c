// Stand-in for net.minecraft.network.protocol.game.ClientGamePacketListener. Marks packets a game client receives.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
