// Stand-in for net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket. One menu slot's new stack.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

/** containerId -1 with slot -1 sets the carried stack. */
public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack item)
        implements Packet<ClientGamePacketListener> {
    public ClientboundContainerSetSlotPacket {
        item = item.m_41777_();
    }
}
