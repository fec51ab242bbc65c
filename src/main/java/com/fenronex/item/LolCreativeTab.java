/*
 * Registers one creative tab in the fenronex namespace and fills it in onBuildContents. The
 * handler compares each event's tab to the registered tab by identity, so items go only into this
 * tab. They are added in a fixed order: every LolItems entry, then the statue block item, then
 * every LolSpecialItems entry.
 */
package com.fenronex.item;

import com.fenronex.block.LolBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class LolCreativeTab {

    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "fenronex");

    /**
     * The builder runs only when TABS processes its registrations, so LOL_EQUIPMENT.get() is
     * usable only after that. The stack supplier looks up INFINITY_EDGE lazily each time it is
     * called.
     */
    public static final RegistryObject<CreativeModeTab> LOL_EQUIPMENT = TABS.register("lol_equipment", () ->
            CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.fenronex.lol_equipment"))
                    .m_257737_(() -> new ItemStack(LolItemsGenerated.INFINITY_EDGE.get()))
                    .m_257652_()
    );

    private LolCreativeTab() {
    }

    public static void onBuildContents(BuildCreativeModeTabContentsEvent event) {
        // This event fires once for each creative tab. Returning early keeps this mod's items out
        // of every other tab.
        if (event.getTab() != LOL_EQUIPMENT.get()) {
            return;
        }
        for (RegistryObject<Item> item : LolItems.ITEMS.getEntries()) {
            event.m_246326_(item.get());
        }

        event.m_246326_(LolBlocks.OSHIRIS_STATUE_ITEM.get());

        for (RegistryObject<Item> item : LolSpecialItems.ITEMS.getEntries()) {
            event.m_246326_(item.get());
        }
    }
}
