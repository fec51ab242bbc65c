/*
 * Drives the player's inventory menu through real clicks to check the equipment slots added to it.
 * Shift-clicks route tiered equipment into a free slot of its tier and back into the inventory, a
 * full tier keeps the item where it was and sends a chat message naming the tier, and other items
 * still follow the vanilla main-inventory-to-hotbar route. Direct clicks refuse items of the wrong
 * tier, and the binding curse keeps a helmet on outside creative. Menu slots 46 and up map to
 * handler slots 0 and up, as in 46 to 0 and 50 to 4. Removing an item ends its bonuses on the next
 * server tick, and the client is told its shield is gone.
 */
package com.fenronex.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.cap.LolEquipmentHandler;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.item.LolSpecialItems;
import com.fenronex.network.ShieldSyncPayload;
import com.fenronex.shield.ShieldManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class LolInventoryMenuTest {

    private static void shiftClick(ServerPlayer player, int slot) {
        // QUICK_MOVE with button 0 is the shift-click action on the given menu slot.
        player.f_36095_.m_150399_(slot, 0, ClickType.QUICK_MOVE, player);
    }

    private static void click(ServerPlayer player, int slot) {
        // PICKUP with button 0 is a plain left click, which picks up or places the carried stack.
        player.f_36095_.m_150399_(slot, 0, ClickType.PICKUP, player);
    }

    private static String lastMessageKey(ServerPlayer player) {
        // Reducing with (a, b) -> b keeps the last chat packet sent; orElseThrow fails the test if
        // none was sent.
        ClientboundSystemChatPacket message = (ClientboundSystemChatPacket) player.f_8906_.getSentPackets().stream()
                .filter(p -> p instanceof ClientboundSystemChatPacket).reduce((a, b) -> b).orElseThrow();
        return ((TranslatableContents) message.content().m_214077_()).m_237508_();
    }

    @Test
    void shiftClickMovesEquipmentIntoItsTierAndBackOut() {
        ServerPlayer player = TestGame.join();
        LolEquipmentHandler handler = LolEquipmentCapability.getHandler(player);
        // Inventory slot 9 is the first main-inventory slot, outside the hotbar.
        player.m_150109_().m_6836_(9, new ItemStack(LolItemsGenerated.VOID_STAFF.get()));

        // A COMMON item goes to the first COMMON slot, menu slot 50 (handler slot 4).
        shiftClick(player, 9);
        assertSame(LolItemsGenerated.VOID_STAFF.get(), handler.getStackInSlot(4).m_41720_());
        assertTrue(player.m_150109_().m_8020_(9).m_41619_());

        // Out again: into the inventory.
        shiftClick(player, 50);
        assertTrue(handler.getStackInSlot(4).m_41619_());
        assertTrue(player.m_150109_().allStacks().stream().anyMatch(s -> s.m_41720_() == LolItemsGenerated.VOID_STAFF.get()));
    }

    @Test
    void slotsRefuseTheWrongTierAndAFullTierKeepsTheItem() {
        ServerPlayer player = TestGame.join();
        LolEquipmentHandler handler = LolEquipmentCapability.getHandler(player);

        // A MYTHIC sword carried onto a COMMON slot stays carried; onto a MYTHIC slot it goes in.
        player.f_36095_.setCarried(new ItemStack(LolSpecialItems.AATROX_GREATSWORD.get()));
        // Menu slot 50 is COMMON, so the MYTHIC sword stays carried and handler slot 4 stays
        // empty.
        click(player, 50);
        assertTrue(handler.getStackInSlot(4).m_41619_());
        // Menu slot 46 is handler slot 0, a MYTHIC slot.
        click(player, 46);
        assertSame(LolSpecialItems.AATROX_GREATSWORD.get(), handler.getStackInSlot(0).m_41720_());
        assertTrue(player.f_36095_.getCarried().m_41619_());

        // Both COMMON slots taken: a third COMMON item stays put and the tier is named.
        TestGame.wear(player, LolItemsGenerated.VOID_STAFF);
        TestGame.wear(player, LolItemsGenerated.KAENIC_ROOKERN);
        player.m_150109_().m_6836_(10, new ItemStack(LolItemsGenerated.FROZEN_HEART.get()));
        shiftClick(player, 10);
        assertSame(LolItemsGenerated.FROZEN_HEART.get(), player.m_150109_().m_8020_(10).m_41720_());
        // The refusal is reported by its translation key, which lastMessageKey reads from the
        // latest chat packet.
        assertEquals("message.fenronex.no_equip_slot", lastMessageKey(player));

        // Anything else still takes the vanilla route: main inventory to the hotbar.
        player.m_150109_().m_6836_(11, new ItemStack(LolSpecialItems.TWILIGHT_KEY.get()));
        shiftClick(player, 11);
        assertTrue(player.m_150109_().m_8020_(11).m_41619_());
        // Hotbar slot 0 is the first free hotbar slot for a fresh player.
        assertSame(LolSpecialItems.TWILIGHT_KEY.get(), player.m_150109_().m_8020_(0).m_41720_());
    }

    @Test
    void aCursedHelmetCanOnlyBeTakenOffInCreative() {
        ServerPlayer player = TestGame.join();
        // The cursed "helmet" is any item placed in the head slot; the curse comes from its
        // enchantment tag.
        ItemStack helmet = new ItemStack(LolSpecialItems.TWILIGHT_KEY.get());
        CompoundTag curse = new CompoundTag();
        curse.m_128359_("id", "minecraft:binding_curse");
        curse.m_128405_("lvl", 1);
        ListTag enchantments = new ListTag();
        enchantments.add(curse);
        helmet.m_41784_().put("Enchantments", enchantments);
        // Inventory slot 39 is the head armour slot, shown as menu slot 5.
        player.m_150109_().m_6836_(39, helmet);

        click(player, 5);
        // The same stack object is still in place, so the survival click did nothing.
        assertSame(helmet, player.m_150109_().m_8020_(39));
        player.setGameMode(GameType.CREATIVE);
        click(player, 5);
        assertSame(LolSpecialItems.TWILIGHT_KEY.get(), player.f_36095_.getCarried().m_41720_());
        assertTrue(player.m_150109_().m_8020_(39).m_41619_());
    }

    @Test
    void takingAnItemOffEndsItsEffectOnTheNextTick() {
        ServerPlayer player = TestGame.join();
        TestGame.wear(player, LolItemsGenerated.KAENIC_ROOKERN);
        TestGame.host().tick(1);
        // Wearing the item raises max health from 20 to 24 and grants a 6-point shield once a tick
        // has run.
        assertEquals(24f, player.m_21233_());
        assertEquals(6f, ShieldManager.shieldCurrent(player, LolItemsGenerated.KAENIC_ROOKERN.get()));

        // The item went into handler slot 4, menu slot 50, so a shift-click there takes it off.
        shiftClick(player, 50);
        TestGame.host().tick(1);
        assertEquals(20f, player.m_21233_());
        assertFalse(ShieldManager.hasShieldFrom(player, LolItemsGenerated.KAENIC_ROOKERN.get()));
        // The last shield sync sent to the player is empty, so the client drops its shield
        // display.
        assertTrue(TestGame.lastSent(player, ShieldSyncPayload.class).shields().isEmpty());
    }
}
