// Stand-in for net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket. Direction a hit came from, for the screen tilt.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundHurtAnimationPacket(int id, float yaw) implements Packet<ClientGamePacketListener> {
}
