// Stand-in for net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket. Every slot of a menu plus the carried stack.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetContentPacket(int containerId, int stateId, List<ItemStack> items, ItemStack carried)
        implements Packet<ClientGamePacketListener> {
    public ClientboundContainerSetContentPacket {
        items = items.stream().map(ItemStack::m_41777_).toList();
        carried = carried.m_41777_();
    }
}
