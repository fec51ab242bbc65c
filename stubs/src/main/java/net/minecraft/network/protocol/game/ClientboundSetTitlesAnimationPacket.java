// Stand-in for net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket. Title fade-in, stay, fade-out ticks.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) implements Packet<ClientGamePacketListener> {
}
