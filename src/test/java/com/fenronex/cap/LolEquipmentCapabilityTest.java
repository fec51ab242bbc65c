/*
 * Tests the equipment capability that gives each player a slotted handler of tiered items. Using
 * an item in the hand moves it into the first free slot of its tier, and a chat message names the
 * tier when none is left. aggregate folds the worn items into a fresh Stats object each call, and
 * returns neutral values when nothing is worn or the entity has no handler. The handler's stacks
 * must survive saving, loading and a death clone. Joining replaces the player's inventory menu
 * with LolInventoryMenu, whose equipment slots are synced to the client.
 */
package com.fenronex.cap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.entity.LolEntities;
import com.fenronex.item.LolItemTier;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.item.LolSpecialItems;
import com.fenronex.menu.LolInventoryMenu;


import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class LolEquipmentCapabilityTest {

    /**
     * Puts the stack in the main hand first, since use reads the hand, then returns the stack the
     * use hands back.
     */
    private static ItemStack use(ServerPlayer player, ItemStack held) {
        player.m_8061_(EquipmentSlot.MAINHAND, held);
        return held.use(player.m_9236_(), player, InteractionHand.MAIN_HAND).getObject();
    }

    @Test
    void rightClickEquipsIntoTheFirstFreeSlotOfItsTier() {
        ServerPlayer player = TestGame.join();
        LolEquipmentHandler handler = LolEquipmentCapability.getHandler(player);

        ItemStack first = new ItemStack(LolSpecialItems.AATROX_GREATSWORD.get());
        use(player, first);
        assertTrue(first.m_41619_(), "the held stack is used up");
        assertSame(LolSpecialItems.AATROX_GREATSWORD.get(), handler.getStackInSlot(0).m_41720_());
        // The second MYTHIC item goes to slot 1 because slot 0 is already taken: slots 0 and 1 are
        // the two MYTHIC ones.
        use(player, new ItemStack(LolSpecialItems.AATROX_GREATSWORD.get()));
        assertSame(LolSpecialItems.AATROX_GREATSWORD.get(), handler.getStackInSlot(1).m_41720_());

        // Both MYTHIC slots are taken: the third stays in hand and the tier is named.
        ItemStack third = new ItemStack(LolSpecialItems.AATROX_GREATSWORD.get());
        use(player, third);
        assertEquals(1, third.getCount());
        assertTrue(handler.getStackInSlot(2).m_41619_());
        // reduce((a, b) -> b) keeps the last system chat packet sent, which is the refusal caused
        // by the third use.
        ClientboundSystemChatPacket message = (ClientboundSystemChatPacket) player.f_8906_.getSentPackets()
                .stream().filter(p -> p instanceof ClientboundSystemChatPacket).reduce((a, b) -> b).orElseThrow();
        assertEquals("message.fenronex.no_equip_slot",
                ((TranslatableContents) message.content().m_214077_()).m_237508_());

        // A COMMON item goes to the first COMMON slot.
        use(player, new ItemStack(LolItemsGenerated.VOID_STAFF.get()));
        // Slot 4 is where the COMMON tier starts, after two MYTHIC slots (0 and 1) and the
        // LEGENDARY slots 2 and 3.
        assertEquals(LolItemTier.COMMON, LolEquipmentHandler.tierForSlot(4));
        assertSame(LolItemsGenerated.VOID_STAFF.get(), handler.getStackInSlot(4).m_41720_());
    }

    @Test
    void aggregateSumsWornStatsOnAFreshObject() {
        ServerPlayer player = TestGame.join();
        TestGame.wear(player, LolItemsGenerated.INFINITY_EDGE);   // crit 0.25, multiplier 2.5
        TestGame.wear(player, LolItemsGenerated.THE_COLLECTOR);   // crit 0.25
        TestGame.wear(player, LolSpecialItems.AATROX_GREATSWORD); // multiplier 0
        TestGame.wear(player, LolItemsGenerated.VOID_STAFF);      // amplifier 0.095

        // Worked example: crit chance 0.25 + 0.25 gives 0.5, while the multiplier stays 2.5 even
        // with Aatrox's 0 worn beside Infinity Edge.
        LolEquipmentHandler.Stats stats = LolEquipmentCapability.aggregate(player, true);
        assertEquals(0.5, stats.critChance, 1e-6);
        assertEquals(2.5, stats.critMultiplier, 1e-6);
        assertEquals(0.095, stats.damageAmplifier, 1e-6);
        assertFalse(stats.trueDamage);

        // Changes the returned object and then asks again; the new result is a different object
        // that still reads 0.5, so callers may modify what they get back.
        stats.critChance += 1.0;
        assertNotSame(stats, LolEquipmentCapability.aggregate(player, true));
        assertEquals(0.5, LolEquipmentCapability.aggregate(player, true).critChance, 1e-6);

        // Nothing worn, or no handler at all: the neutral 2.0 multiplier.
        assertEquals(2.0, LolEquipmentCapability.aggregate(TestGame.join(), false).critMultiplier);
        // A boss entity has no equipment handler, and aggregate still returns the neutral 2.0
        // multiplier for it instead of failing.
        var boss = LolEntities.AATROX.get().m_20615_(player.m_9236_());
        assertNull(LolEquipmentCapability.getHandler(boss));
        assertEquals(2.0, LolEquipmentCapability.aggregate(boss, true).critMultiplier);
    }

    @Test
    void equipmentKeepsItsInstanceTagThroughSaveAndClone() {
        ServerPlayer player = TestGame.join();
        TestGame.wear(player, LolSpecialItems.AATROX_GREATSWORD);
        // Marks the worn stack with a custom tag value so the copies made later can be told apart
        // from new stacks.
        LolEquipmentCapability.getHandler(player).getStackInSlot(0).m_41784_().m_128359_("fenronex_instance", "abc");

        ServerPlayer loaded = TestGame.join();
        // Saves the player into an empty tag and loads that tag into a fresh player, so the value
        // must travel through the handler's saved data.
        loaded.m_20258_(player.m_20240_(new net.minecraft.nbt.CompoundTag()));
        assertEquals("abc", LolEquipmentCapability.getHandler(loaded).getStackInSlot(0).m_41783_().m_128461_("fenronex_instance"));

        ServerPlayer respawned = TestGame.join();
        // Invalidates the old player's capabilities first, as at a respawn; the clone with
        // wasDeath true must still carry the tagged stack to the new player.
        player.invalidateCaps();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player, true));
        assertEquals("abc", LolEquipmentCapability.getHandler(respawned).getStackInSlot(0).m_41783_().m_128461_("fenronex_instance"));
    }

    @Test
    void joiningSwapsInTheEquipmentMenuWhoseSlotsAreSynced() {
        ServerPlayer player = TestGame.join();
        // The inventory menu field now holds LolInventoryMenu, and its slot count equals
        // EQUIPMENT_SLOT_END, so the equipment slots are the last ones in the list.
        LolInventoryMenu menu = assertInstanceOf(LolInventoryMenu.class, player.f_36095_);
        assertEquals(LolInventoryMenu.EQUIPMENT_SLOT_END, menu.f_38839_.size());
        // A second call leaves the same menu in place, so running it more than once does not
        // rebuild the menu.
        LolEquipmentCapability.ensureInventoryMenu(player);
        assertSame(menu, player.f_36095_);

        TestGame.wear(player, LolSpecialItems.AATROX_GREATSWORD);
        // The packet check below follows this call on the menu: the greatsword must reach the
        // client at the first equipment slot's menu index.
        menu.m_38946_();
        assertTrue(player.f_8906_.getSentPackets().stream().anyMatch(p -> p instanceof ClientboundContainerSetSlotPacket s
                && s.slot() == LolInventoryMenu.EQUIPMENT_SLOT_START
                && s.item().m_41720_() == LolSpecialItems.AATROX_GREATSWORD.get()));
    }
}
