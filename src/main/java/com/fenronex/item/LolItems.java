package com.fenronex.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Item register for the "fenronex" namespace. In the creative tab, its entries come first.
 */
public final class LolItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "fenronex");

    private LolItems() {
    }

    public static final class Generated {
        private Generated() {
        }
    }
}
