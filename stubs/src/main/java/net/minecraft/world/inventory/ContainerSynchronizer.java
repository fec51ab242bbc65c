// Stand-in for net.minecraft.world.inventory.ContainerSynchronizer. Sends a menu's slot changes to the client.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    /** Every slot, sent by broadcastFullState (and when the synchroniser is attached). */
    void sendInitialData(AbstractContainerMenu menu, List<ItemStack> items, ItemStack carried);

    /** One slot whose stack differs from what the client was last sent. */
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

    void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack);
}
