/*
 * Tests two client-side effects of the client tick. On leaving, the Absolute Confidence countdown
 * and the per-instance data store are cleared. The client's own player also receives the reach
 * bonus of a worn item. Switching the client to the host's player with playAs counts as leaving.
 */
package com.fenronex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenronex.TestGame;
import com.fenronex.effect.AbsoluteConfidenceClientData;
import com.fenronex.effect.InstanceDataClientData;
import com.fenronex.effect.LolItemDataStore;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.item.LolSpecialItems;
import com.fenronex.menu.LolInventoryMenu;
import com.fenronex.network.LolNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeMod;

import org.junit.jupiter.api.Test;

/** The client tick handler's logout side (its ticking shows in the HUD, tooltip and renderer tests), and the client's own player tick. */
class ClientTickTest {

    @Test
    void leavingTheGameClearsTheClientStores() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.playAs(player);
        TestGame.wear(player, LolSpecialItems.OSHIRIS_ABSOLUTE_CONFIDENCE);
        TestGame.host().tick(1);
        // The client asks the server to activate the item, and the following tick lets the server
        // process the request and sync back.
        LolNetwork.sendAbsoluteConfidenceActivate();
        TestGame.host().tick(1);
        // The instance id is read from the worn stack through the player's menu, at
        // EQUIPMENT_SLOT_START plus the equipment slot that slotOf finds.
        String instance = LolItemDataStore.instanceId(player.f_36095_.m_38853_(LolInventoryMenu.EQUIPMENT_SLOT_START
                + LolInventoryScreenTest.slotOf(player, LolSpecialItems.OSHIRIS_ABSOLUTE_CONFIDENCE)).m_7993_());
        // Synced at 2400, then counted down once by the client tick.
        assertEquals(2399, AbsoluteConfidenceClientData.get());
        assertNotNull(InstanceDataClientData.get(instance));

        // Moving the client to the host's player counts as a logout for the first player, so both
        // stores reset: the countdown reads 0 and the instance entry is gone.
        TestGame.playAs(TestGame.host().player);
        assertEquals(0, AbsoluteConfidenceClientData.get());
        assertNull(InstanceDataClientData.get(instance));
    }

    @Test
    void rapidFirecannonReachAlsoReachesTheClientsOwnPlayer() {
        ServerPlayer player = TestGame.joinApart();
        Minecraft client = TestGame.playAs(player);
        // The finally block hands the client back to the host even if the check fails, so later
        // tests do not start as this player.
        try {
            TestGame.wear(player, LolItemsGenerated.RAPID_FIRECANNON);
            TestGame.host().tick(1);
            // A reach of 7 (within 1e-4) is read from the client's local player, not from the
            // server player, so the bonus has to reach both sides.
            assertEquals(7, client.f_91074_.m_21133_(ForgeMod.ENTITY_REACH.get()), 1e-4);
        } finally {
            TestGame.playAs(TestGame.host().player);
        }
    }
}
