// Stand-in for net.minecraft.world.inventory.CraftingContainer. A width x height grid of stacks.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public interface CraftingContainer extends Container {
    int getWidth();

    int getHeight();
}
