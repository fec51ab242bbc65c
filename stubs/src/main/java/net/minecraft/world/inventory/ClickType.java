// Stand-in for net.minecraft.world.inventory.ClickType. The click kinds the stand-in's menus handle.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
