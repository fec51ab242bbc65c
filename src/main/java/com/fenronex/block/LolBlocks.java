/*
 * Declares the statue block and its block item as lazily created registry entries. The objects
 * exist only after the registry events run, so calling get() on either before then is not usable.
 */
package com.fenronex.block;

import com.fenronex.FenroNex;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 注册特殊方块及对应的方块物品。
 */
public final class LolBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, FenroNex.MODID);
    /**
     * This register holds block items and is separate from LolItems.ITEMS. FenroNex attaches both.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, FenroNex.MODID);

    public static final RegistryObject<Block> OSHIRIS_STATUE =
            BLOCKS.register("oshiris_statue", LolStatueBlock::new);

    /**
     * The supplier looks up the block only when the item is built, which Forge does after blocks
     * are registered; calling OSHIRIS_STATUE.get() at class load would fail.
     */
    public static final RegistryObject<Item> OSHIRIS_STATUE_ITEM = ITEMS.register("oshiris_statue",
            () -> new BlockItem(OSHIRIS_STATUE.get(), new Item.Properties()));

    private LolBlocks() {}
}
