/*
 * Checks items that open a timed window or hold a state, then close it and start a cooldown. Each
 * test joins a player placed apart, equips one item, sets health, attributes, day time or water as
 * needed, and ticks the server past each boundary, asserting health, attributes, cooldown state
 * and remaining ticks on either side. Cooldowns are read through LolCooldownManager by item. Tests
 * that switch the client view to their own player hand it back to the host after each test.
 */
package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.TestGame.Foe;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.TempBonusSyncPayload;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Items that open a window (or hold a state) on a hit, a tick or a place, and close it on time. */
class WindowItemsTest {

    @AfterEach
    void giveTheClientBack() {
        TestGame.playAs(TestGame.host().player);
    }

    private static void tick(int ticks) {
        TestGame.host().tick(ticks);
    }

    @Test
    void mawOfMalmortiusStealsThreeQuartersBelowAThirdOfHealthThenCoolsDown() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.MAW_OF_MALMORTIUS);
        Item maw = LolItemsGenerated.MAW_OF_MALMORTIUS.get();
        Foe foe = TestGame.foe(player, 2, 0, 100);

        TestGame.hit(player, foe, 8f);
        assertEquals(20f, player.m_21223_(), 1e-4);
        // At full health the hit opens no window and sets no cooldown state.
        assertNull(LolCooldownManager.state(player, maw));

        player.m_21153_(5f);
        tick(11);
        TestGame.hit(player, foe, 8f);
        // 5 is below a third of 20, so the hit opens the window and heals 6, three quarters of the
        // 8 dealt.
        assertEquals(11f, player.m_21223_(), 1e-4);
        // Inside the window a hit heals whatever the health.
        tick(11);
        TestGame.hit(player, foe, 8f);
        assertEquals(17f, player.m_21223_(), 1e-4);

        tick(160);
        // By now the window has closed and the item is on cooldown with 400 ticks left.
        assertEquals(LolCooldownManager.State.COOLDOWN, LolCooldownManager.state(player, maw));
        assertEquals(400, LolCooldownManager.remainingTicks(player, maw));
        player.m_21153_(5f);
        TestGame.hit(player, foe, 8f);
        // On cooldown a hit heals nothing, even below a third of health.
        assertEquals(5f, player.m_21223_(), 1e-4);
    }

    @Test
    void shixianqiRaisesFourStatsAndSpeedsUpCooldownsForItsWindow() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.SHIXIANQI);
        // Base armour 4 and toughness 8 before the window; the hit raises them to 5 and 10.
        player.m_21051_(Attributes.f_22284_).m_22100_(4);
        player.m_21051_(Attributes.f_22285_).m_22100_(8);
        Item other = LolItemsGenerated.HORIZON_FOCUS.get();
        // A 300-tick cooldown on another item shows the window's cooldown speed-up.
        LolCooldownManager.startCooldown(player, other, 300);
        Foe foe = TestGame.foe(player, 2, 0, 100);

        TestGame.hit(player, foe, 2f);
        assertEquals(25f, player.m_21233_(), 1e-4);
        // Health rises with the maximum, to 25.
        assertEquals(25f, player.m_21223_(), 1e-4);
        assertEquals(1.25, player.m_21133_(Attributes.f_22281_), 1e-9);
        assertEquals(5, player.getArmorValue());
        assertEquals(10, player.m_21133_(Attributes.f_22285_), 1e-9);

        // One tick off every cooldown each third tick: 30 ticks take 40 off.
        tick(30);
        assertEquals(300 - 40, LolCooldownManager.remainingTicks(player, other));

        // 30 + 130 = 160 ticks after the hit the window closes: the maximum, health and armour
        // return, and the item's own 500-tick cooldown starts.
        tick(130);
        assertEquals(20f, player.m_21233_(), 1e-4);
        assertEquals(20f, player.m_21223_(), 1e-4);
        assertEquals(4, player.getArmorValue());
        assertEquals(500, LolCooldownManager.remainingTicks(player, LolItemsGenerated.SHIXIANQI.get()));
        int left = LolCooldownManager.remainingTicks(player, other);
        tick(30);
        // After the window cooldowns run at the normal one tick per tick.
        assertEquals(left - 30, LolCooldownManager.remainingTicks(player, other));
    }

    @Test
    void jieGongStacksArmourAndPenetrationPerHitForEightSeconds() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.playAs(player);
        TestGame.wear(player, LolItemsGenerated.JIEGONG);
        Foe armoured = TestGame.foe(player, 2, 0, 100);
        armoured.m_21051_(Attributes.f_22284_).m_22100_(20);

        // The first hit gives one stack; eleven ticks clear the hurt window.
        TestGame.hit(player, armoured, 10f);
        tick(11);
        float before = armoured.m_21223_();
        // Second stack: 15% penetration takes armour 20 to 17, so 10 * (1 - (17 - 5) / 25) = 5.2.
        TestGame.hit(player, armoured, 10f);
        assertEquals(5.2f, before - armoured.m_21223_(), 1e-4);
        // Two stacks give the wearer 3 armour, and the client sees a hit count of 2.
        assertEquals(3, player.getArmorValue());
        assertEquals(2, TempBonusClientData.getJiegongHitCount());

        tick(160);
        assertEquals(0, player.getArmorValue());
        // 160 ticks, eight seconds, later the stacks are gone and the last payload carries a count
        // of 0.
        assertEquals(0, TestGame.lastSent(player, TempBonusSyncPayload.class).jiegongHitCount());
    }

    @Test
    void zhonyaHourglassTurnsAsideEveryHitForFiveSecondsAfterHealthCrossesAThird() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.ZHONYA_HOURGLASS);
        tick(1);
        player.m_6469_(player.m_269291_().generic(), 14f);
        // 14 damage leaves 6, below a third of 20, which opens the window.
        assertEquals(6f, player.m_21223_(), 1e-4);
        tick(1);

        tick(50);
        // Fifty ticks into the window a hit is turned aside: it returns false and health stays 6.
        assertFalse(player.m_6469_(player.m_269291_().generic(), 3f));
        assertEquals(6f, player.m_21223_(), 1e-4);

        tick(50);
        // Past the 100-tick window the item is on cooldown with 140 left, and hits land again: 6 −
        // 3 = 3.
        assertEquals(140, LolCooldownManager.remainingTicks(player, LolItemsGenerated.ZHONYA_HOURGLASS.get()));
        assertTrue(player.m_6469_(player.m_269291_().generic(), 3f));
        assertEquals(3f, player.m_21223_(), 1e-4);
    }

    @Test
    void staffOfFlowingWaterUnderWaterHitsHarderTakesLessAndAKillRefillsAir() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.STAFF_OF_FLOWING_WATER);
        Foe dry = TestGame.foe(player, 2, 0, 100);
        Foe wet = TestGame.foe(player, -2, 0, 100);
        Foe prey = TestGame.foe(player, 0, 2, 1);

        TestGame.hit(player, dry, 4f); // the item's own 3.5%
        // Out of water 4 is raised by 3.5%: 4 × 1.035 = 4.14.
        assertEquals(100f - 4.14f, dry.m_21223_(), 1e-4);

        player.setUnderWater(true);
        tick(100);
        assertEquals(200, player.m_20146_());
        TestGame.hit(player, wet, 4f); // 3.5% + 35%
        // Under water it is raised by 38.5%: 4 × 1.385 = 5.54.
        assertEquals(100f - 5.54f, wet.m_21223_(), 1e-4);
        player.m_6469_(player.m_269291_().generic(), 10f);
        // Under water 10 damage is cut by 35% to 6.5: 20 − 6.5 = 13.5.
        assertEquals(13.5f, player.m_21223_(), 1e-4);

        TestGame.hit(player, prey, 4f);
        assertTrue(prey.m_21224_());
        // The kill sets the value read by m_20146_ back to what m_6062_ reports.
        assertEquals(player.m_6062_(), player.m_20146_());
    }

    @Test
    void dawncoreHealsAndHitsHarderByDayOnly() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.DAWN_CORE);
        Foe foe = TestGame.foe(player, 2, 0, 100);
        ServerLevel level = (ServerLevel) player.m_9236_();

        level.setDayTime(1000);
        player.m_21153_(10f);
        tick(20);
        // At day time 1000 twenty ticks heal 2.
        assertEquals(12f, player.m_21223_(), 1e-4);
        TestGame.hit(player, foe, 4f); // the item's own 4.5% + 15%
        // By day 4 is raised by 19.5%: 4 × 1.195 = 4.78.
        assertEquals(100f - 4.78f, foe.m_21223_(), 1e-4);

        level.setDayTime(13000);
        tick(20);
        assertEquals(12f, player.m_21223_(), 1e-4);
        TestGame.hit(player, foe, 4f);
        // At day time 13000 nothing is healed and only the item's 4.5% applies: 4 × 1.045 = 4.18.
        assertEquals(100f - 4.78f - 4.18f, foe.m_21223_(), 1e-4);
    }

    @Test
    void redemptionEveryFourSecondsHealsTheWearerAndHurtsWhatStandsClose() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.REDEMPTION);
        Foe close = TestGame.foe(player, 2, 0, 20);
        Foe away = TestGame.foe(player, 5, 0, 20);
        ServerPlayer friend = TestGame.join();
        friend.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 1);
        player.m_21153_(6f);

        // 80 − f_19797_ % 80 − 1 ticks reach the tick before the next multiple of 80; at 30 that
        // is 49 ticks.
        tick(80 - player.f_19797_ % 80 - 1);
        assertEquals(6f, player.m_21223_(), 1e-4);
        tick(1);
        assertEquals(7.4f, player.m_21223_(), 1e-4); // 10% of the 14 missing
        // The close foe takes 1% of its 20 maximum, raised to the minimum of 1.
        assertEquals(19f, close.m_21223_(), 1e-4); // 1% of 20, at least 1
        assertEquals(20f, away.m_21223_(), 1e-4);
        // The foe five blocks away and the friendly player one block away are both untouched.
        assertEquals(20f, friend.m_21223_(), 1e-4);
    }
}
