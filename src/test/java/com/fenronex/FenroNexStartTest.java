/*
 * Boots the mod once through TestGame.host() and then checks what the boot registered. This covers
 * the 64 equipment items and their names, the named special items, the statue block and its item,
 * the effect, the sounds and the entity types. It also checks the bosses' base attribute values,
 * the entity types behind the spawn eggs, and the exact contents and order of the creative tab.
 */
package com.fenronex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.block.LolBlocks;
import com.fenronex.entity.LolEntities;
import com.fenronex.item.LolCreativeTab;
import com.fenronex.item.LolEquipmentItem;
import com.fenronex.item.LolItems;
import com.fenronex.item.LolSpecialItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.fml.loading.HostLauncher;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class FenroNexStartTest {

    private static ResourceLocation id(String path) {
        return new ResourceLocation("fenronex", path);
    }

    @Test
    void bootRegistersTheModsContent() {
        HostLauncher.Host host = TestGame.host();
        assertTrue(host.modInstance instanceof FenroNex);

        assertEquals(64, LolItems.ITEMS.getEntries().size());
        for (RegistryObject<?> entry : LolItems.ITEMS.getEntries()) {
            // The pattern needs item_ followed by exactly three digits: item_007 passes, but
            // item_7 and item_1000 fail. The id is the failure message.
            assertTrue(entry.getId().m_135815_().matches("item_\\d{3}"), entry.getId().toString());
            // Each entry must resolve to a LolEquipmentItem, so no other item class may be
            // registered through LolItems.ITEMS.
            assertTrue(ForgeRegistries.ITEMS.getValue(entry.getId()) instanceof LolEquipmentItem);
        }
        for (String special : List.of("oshiris_absolute_confidence", "oshiris_spawn_egg", "twilight_key",
                "star_blessing", "aatrox_greatsword", "aatrox_spawn_egg")) {
            assertNotNull(ForgeRegistries.ITEMS.getValue(id(special)), special);
        }

        // assertSame checks identity, so the registry must hold the very block that the
        // RegistryObject supplies.
        assertSame(LolBlocks.OSHIRIS_STATUE.get(), ForgeRegistries.BLOCKS.getValue(id("oshiris_statue")));
        assertTrue(ForgeRegistries.ITEMS.getValue(id("oshiris_statue")) instanceof BlockItem);
        assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(id("star_blessing")));
        for (String sound : List.of("oshiris_orb_launch", "oshiris_orb_hit", "oshiris_shockwave",
                "aatrox_slash", "aatrox_slam", "aatrox_ground_thrust")) {
            assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(id(sound)), sound);
        }

        for (String type : List.of("oshiris", "oshiris_orb", "oshiris_shockwave", "aatrox")) {
            assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(id(type)), type);
        }
        // The bosses' attribute suppliers reach the entities the types create.
        assertEquals(1500.0, LolEntities.OSHIRIS.get().m_20615_(host.server.m_129783_())
                .m_21051_(Attributes.f_22276_).m_22115_());
        assertEquals(800.0, LolEntities.AATROX.get().m_20615_(host.server.m_129783_())
                .m_21051_(Attributes.f_22276_).m_22115_());

        // getType is given a null tag, so the egg's default type is returned, and it must be the
        // very registered EntityType.
        assertSame(LolEntities.OSHIRIS.get(), ((ForgeSpawnEggItem) LolSpecialItems.OSHIRIS_SPAWN_EGG.get()).getType(null));
        assertSame(LolEntities.AATROX.get(), ((ForgeSpawnEggItem) LolSpecialItems.AATROX_SPAWN_EGG.get()).getType(null));

        // The tab lists the 64 equipment items in order, then the statue, then the special items.
        List<ItemLike> expected = new ArrayList<>();
        LolItems.ITEMS.getEntries().forEach(e -> expected.add(e.get()));
        expected.add(LolBlocks.OSHIRIS_STATUE_ITEM.get());
        LolSpecialItems.ITEMS.getEntries().forEach(e -> expected.add(e.get()));
        // List equality makes order matter: the 64 entries of LolItems in registration order, then
        // the statue's item, then every LolSpecialItems entry.
        assertEquals(expected, host.creativeTabContents.get(LolCreativeTab.LOL_EQUIPMENT.get()));
    }
}
