/*
 * Registers the special items in the fenronex namespace through a second item register, separate
 * from LolItems; the creative tab lists its entries after the statue item. It holds two MYTHIC
 * LolEquipmentItem pieces whose stat values produce no stat lines, only passive lines. It also
 * holds two spawn eggs tied to LolEntities types and two items with their own classes.
 */
package com.fenronex.item;

import com.fenronex.entity.LolEntities;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class LolSpecialItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "fenronex");

    /**
     * The crit multiplier of 2.0 sits at the display threshold, so no multiplier line appears.
     * None of the four passive keys is in the cooldown map, so each shows as plain text. The
     * tooltip also gets the confidence lines matched to this registry object.
     */
    public static final RegistryObject<Item> OSHIRIS_ABSOLUTE_CONFIDENCE =
            ITEMS.register("oshiris_absolute_confidence", () -> new LolEquipmentItem(
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC),
                    0f, 2.0f, 0f, 0f, false,
                    new String[]{
                            "tooltip.fenronex.oshiris_absolute_confidence.0",
                            "tooltip.fenronex.oshiris_absolute_confidence.1",
                            "tooltip.fenronex.oshiris_absolute_confidence.2",
                            "tooltip.fenronex.oshiris_absolute_confidence.3"
                    },
                    LolItemTier.MYTHIC
            ));

    /**
     * The two hex numbers are the colours passed to ForgeSpawnEggItem. The entity type is passed
     * as a registry object, so it is resolved after registration rather than here.
     */
    public static final RegistryObject<Item> OSHIRIS_SPAWN_EGG =
            ITEMS.register("oshiris_spawn_egg", () -> new ForgeSpawnEggItem(LolEntities.OSHIRIS, 0x6A3FD8, 0x66E0F2, new Item.Properties()));

    public static final RegistryObject<Item> TWILIGHT_KEY =
            ITEMS.register("twilight_key", () -> new TwilightKeyItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    /**
     * This is the only item in the file that stacks beyond 1, up to 16.
     */
    public static final RegistryObject<Item> STAR_BLESSING =
            ITEMS.register("star_blessing", () -> new StarBlessingItem(new Item.Properties().m_41487_(16).m_41497_(Rarity.RARE)));

    /**
     * All stats are zero, but because the passive list is not empty the tooltip gets no no_special
     * line.
     */
    public static final RegistryObject<Item> AATROX_GREATSWORD =
            ITEMS.register("aatrox_greatsword", () -> new LolEquipmentItem(
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC),
                    0f, 0f, 0f, 0f, false,
                    new String[]{
                            "tooltip.fenronex.aatrox_greatsword.0",
                            "tooltip.fenronex.aatrox_greatsword.1",
                            "tooltip.fenronex.aatrox_greatsword.2",
                            "tooltip.fenronex.aatrox_greatsword.3",
                            "tooltip.fenronex.aatrox_greatsword.4"
                    },
                    LolItemTier.MYTHIC
            ));

    public static final RegistryObject<Item> AATROX_SPAWN_EGG =
            ITEMS.register("aatrox_spawn_egg", () -> new ForgeSpawnEggItem(LolEntities.AATROX, 0x8B1A1A, 0xD8DEE9, new Item.Properties()));

    private LolSpecialItems() {
    }
}
