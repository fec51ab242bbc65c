/*
 * Follows per-player item timers through LolCooldownManager. A cooldown and an ACTIVE entry are
 * started for one player and show up at once in LolCooldownClientData for the client playing as
 * that player. The overworld clock counts them down; after the ACTIVE entry expires, the remaining
 * list goes out as a CooldownSyncPayload. Both entries are cleared when the player leaves the
 * server. playAs comes first so the client-side reads belong to this player.
 */
package com.fenronex.cooldown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.CooldownSyncPayload;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LolCooldownManagerTest {

    /**
     * Hands the client back to the host's player so later tests do not read this test's client
     * data.
     */
    @AfterEach
    void giveTheClientBack() {
        TestGame.playAs(TestGame.host().player);
    }

    @Test
    void entriesCountDownPerPlayerReachTheClientAndEndAtLogout() {
        ServerPlayer player = TestGame.join();
        TestGame.playAs(player);
        Item zhonya = LolItemsGenerated.ZHONYA_HOURGLASS.get();
        Item maw = LolItemsGenerated.MAW_OF_MALMORTIUS.get();
        LolCooldownManager.startCooldown(player, zhonya, 40);
        LolCooldownManager.startActive(player, maw, 20);

        // The Entry's boolean is true only for the entry started with startActive.
        assertEquals(new LolCooldownClientData.Entry(40, false), LolCooldownClientData.get(zhonya));
        assertEquals(new LolCooldownClientData.Entry(20, true), LolCooldownClientData.get(maw));
        // An ACTIVE entry has time left but is not a cooldown.
        assertTrue(LolCooldownManager.isOnCooldown(player, zhonya));
        assertFalse(LolCooldownManager.isOnCooldown(player, maw));
        // A player who has just joined has no entries, so the zhonya timer belongs to the first
        // player alone.
        assertEquals(0, LolCooldownManager.remainingTicks(TestGame.join(), zhonya));

        // 20 ticks of the overworld clock end the ACTIVE entry; the client gets the list that is left.
        TestGame.host().tick(20);
        assertNull(LolCooldownManager.state(player, maw));
        // 40 − 20 = 20 ticks left.
        assertEquals(20, LolCooldownManager.remainingTicks(player, zhonya));
        assertEquals(List.of(new CooldownSyncPayload.CooldownEntry("fenronex:item_223", 20, false)),
                TestGame.lastSent(player, CooldownSyncPayload.class).entries());

        // Removing the player from the server's player list stands in for the logout.
        TestGame.host().server.m_6846_().remove(player);
        assertNull(LolCooldownManager.state(player, zhonya));
    }
}
