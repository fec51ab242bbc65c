package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.item.LolSpecialItems;
import com.fenronex.network.AbsoluteConfidenceSyncPayload;
import com.fenronex.network.LolNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

/** Items that grow or act on kills. A kill is a hit on a 1-HP Enemy; killing a player is a kill of a non-Enemy. */
class KillStackItemsTest {

    private static void killEnemies(ServerPlayer player, int count) {
        for (int i = 0; i < count; i++) {
            TestGame.hit(player, TestGame.foe(player, 1, 0, 1), 1f);
        }
    }

    private static int endlessHungerValue(ServerPlayer player, int index) {
        String itemId = LolItemDataStore.itemId(LolItemsGenerated.ENDLESS_HUNGER.get());
        return LolItemDataStore.intAt(LolItemDataStore.listOwnedBy(itemId, player.m_20148_().toString()).get(0), index, -1);
    }

    @Test
    void hubrisGainsOnEnemyKillsAddsItToHitsAndLosesMostOnDeath() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.HUBRIS);
        TestGame.hit(player, TestGame.joinApart(), 100f);
        assertEquals(0f, HubrisHandler.bonusFor(player));

        killEnemies(player, 20);
        assertEquals(6f, HubrisHandler.bonusFor(player), 1e-4);
        Monster mob = TestGame.foe(player, 1);
        TestGame.hit(player, mob, 5f); // + 6 from the 20 kills
        assertEquals(20f - 11f, mob.m_21223_(), 1e-4);

        // Death takes 80%, or 4.5 when that is more.
        TestGame.hit(TestGame.foe(player, 1), player, 100f);
        assertEquals(1.2f, HubrisHandler.bonusFor(player), 1e-4);
        ServerPlayer small = TestGame.joinApart();
        TestGame.wear(small, LolItemsGenerated.HUBRIS);
        killEnemies(small, 1);
        TestGame.hit(TestGame.foe(small, 1), small, 100f);
        assertEquals(0f, HubrisHandler.bonusFor(small));
    }

    @Test
    void axiomArcCutsEveryCooldownByEightyTicksPerKill() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.AXIOM_ARC);
        LolCooldownManager.startCooldown(player, LolItemsGenerated.ECLIPSE.get(), 200);

        TestGame.hit(player, TestGame.joinApart(), 100f); // any kill counts
        assertEquals(120, LolCooldownManager.remainingTicks(player, LolItemsGenerated.ECLIPSE.get()));
        killEnemies(player, 2);
        assertFalse(LolCooldownManager.isOnCooldown(player, LolItemsGenerated.ECLIPSE.get()));
    }

    @Test
    void endlessHungerLifestealGrowsWithKillsAndHitsUntilItsTimerRunsOut() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.ENDLESS_HUNGER);
        player.m_21153_(5f);

        // The killing blow is a hit too: 4 dealt heals 4 * 0.155.
        killEnemies(player, 1);
        assertEquals(5.62f, player.m_21223_(), 1e-4);
        // 5 + 3 flat = 8 with 1 kill and now 2 hits: 8 * (0.15 + 0.15 + 0.01).
        TestGame.hit(player, TestGame.foe(player, 1), 5f);
        assertEquals(5.62f + 2.48f, player.m_21223_(), 1e-4);

        // Incoming damage is cut by 7.5% of the lifesteal above the base (0.16).
        TestGame.hit(TestGame.foe(player, 1), player, 4f);
        assertEquals(8.1f - 4f * (1f - 0.16f * 0.075f), player.m_21223_(), 1e-4);

        // 200 per hit and 1200 per kill.
        assertEquals(1600, endlessHungerValue(player, 2));

        // When the timer reaches 0 every stack resets; one hit gives 200 ticks.
        ServerPlayer brief = TestGame.joinApart();
        TestGame.wear(brief, LolItemsGenerated.ENDLESS_HUNGER);
        TestGame.hit(brief, TestGame.foe(brief, 1), 1f);
        TestGame.host().tick(199);
        assertEquals(1, endlessHungerValue(brief, 1));
        TestGame.host().tick(1);
        assertEquals(0, endlessHungerValue(brief, 1));
    }

    @Test
    void absoluteConfidenceCountsIdleKillsAndAddsThemAsTrueDamageWhileActive() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolSpecialItems.OSHIRIS_ABSOLUTE_CONFIDENCE);
        killEnemies(player, 3);
        TestGame.hit(player, TestGame.joinApart(), 100f); // not an Enemy
        assertEquals(3, AbsoluteConfidenceHandler.confidenceOf(player));

        TestGame.sendAs(player, LolNetwork::sendAbsoluteConfidenceActivate);
        // 5 against armour 20 lands as 1.5; the 3 kills come on top as true damage.
        Monster armoured = TestGame.foe(player, 1, 0, 100);
        armoured.m_21051_(Attributes.f_22284_).m_22100_(20);
        TestGame.hit(player, armoured, 5f);
        assertEquals(100f - 1.5f - 3f, armoured.m_21223_(), 1e-4);
        killEnemies(player, 1); // kills while active are not counted
        assertEquals(3, AbsoluteConfidenceHandler.confidenceOf(player));

        TestGame.host().tick(AbsoluteConfidenceHandler.ACTIVE_DURATION_TICKS - 1);
        assertTrue(AbsoluteConfidenceHandler.isActive(player));
        TestGame.host().tick(1);
        assertFalse(AbsoluteConfidenceHandler.isActive(player));
        assertEquals(0, TestGame.lastSent(player, AbsoluteConfidenceSyncPayload.class).remainingTicks());
        Monster later = TestGame.foe(player, 1, 0, 100);
        TestGame.hit(player, later, 5f);
        assertEquals(95f, later.m_21223_(), 1e-4);

        // Against a target with less health than the wearer, any hit is raised to a kill; idle kills count again.
        Monster weaker = TestGame.foe(player, 1);
        weaker.m_21153_(10f);
        TestGame.hit(player, weaker, 1f);
        assertTrue(weaker.m_21224_());
        assertEquals(4, AbsoluteConfidenceHandler.confidenceOf(player));
    }
}
