// Stand-in for net.minecraft.world.item.Items. Only AIR, the item of an empty stack.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item(new Item.Properties());

    private Items() {
    }
}
