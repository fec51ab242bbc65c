/*
 * Checks the helpers the damage pipeline asks on each hit, one item at a time. Each test hits foes
 * of set max health from fresh players and compares the health lost with a formula built in the
 * test. Where the worn item can roll a crit on its own, the test counts crit chat messages around
 * the hit and folds a factor of 2 into the expected value, so either roll passes. Flat bonuses are
 * added before the crit multiplies the sum, and the item's multipliers then apply. Armour, after
 * any penetration, is taken off through CombatRules.getDamageAfterAbsorb with no toughness.
 */
package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenronex.TestGame;
import com.fenronex.TestGame.Foe;
import com.fenronex.item.LolItemsGenerated;

import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** The helpers the damage pipeline asks on each hit: distance, giant slayer, missing health, crit overflow, amplifier scaling, penetration. */
class DamageHelpersTest {

    /**
     * Counts every system chat packet sent to the player whose content is translatable with key
     * message.fenronex.crit. The total only grows, so callers compare it with an earlier count.
     */
    private static long crits(ServerPlayer player) {
        return player.f_8906_.getSentPackets().stream().filter(p -> p instanceof ClientboundSystemChatPacket chat
                && chat.content().m_214077_() instanceof TranslatableContents t
                && t.m_237508_().equals("message.fenronex.crit")).count();
    }

    /** Hits (outside any hurt window) and returns the health the victim lost. */
    private static float hit(ServerPlayer attacker, LivingEntity victim, float amount) {
        float before = victim.m_21223_();
        // Set right before each hit, so this helper needs no ticks between hits, unlike the one in
        // BossItemsTest.
        victim.f_19802_ = 0;
        victim.m_6469_(victim.m_269291_().m_269333_(attacker), amount);
        return before - victim.m_21223_();
    }

    /** Where the item's own crit chance may roll a crit, the crit message says whether it did. */
    private static float critFactor(ServerPlayer player, long critsBefore) {
        // 2 is the crit multiplier these tests assume for an item's own crit.
        return crits(player) > critsBefore ? 2f : 1f;
    }

    @Test
    void hextechLensAddsFivePercentPerWholeBlockUpToSeventyFive() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.HEXTECH_LENS_C44);
        Foe near = TestGame.foe(player, 10.6, 0, 100);
        Foe far = TestGame.foe(player, 30, 0, 100);

        long crits = crits(player);
        float lost = hit(player, near, 4f);
        // The near foe is at 10.6: 10 whole blocks × 5% = 50%, so × 1.5 on 4 + 2.5.
        assertEquals((4f + 2.5f) * critFactor(player, crits) * 1.5f, lost, 1e-4);
        crits = crits(player);
        lost = hit(player, far, 4f);
        // At 30 the 150% is capped at 75%, giving × 1.75.
        assertEquals((4f + 2.5f) * critFactor(player, crits) * 1.75f, lost, 1e-4);
    }

    @Test
    void lordDominikPiercesThirtyFivePercentOfArmourAndHitsTargetsOfAHundredHealthHarder() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.LORD_DOMINIK);
        Foe giant = TestGame.foe(player, 2, 0, 200);
        Foe small = TestGame.foe(player, -2, 0, 20);
        giant.m_21051_(Attributes.f_22284_).m_22100_(20);
        small.m_21051_(Attributes.f_22284_).m_22100_(20);

        // Armour 20 counts as 13 for these hits.
        long crits = crits(player);
        float lost = hit(player, giant, 7f);
        // Taking 35% off 20 armour leaves 13, and the 200-health giant adds × 1.25 to (7 + 3).
        assertEquals(CombatRules.getDamageAfterAbsorb((7f + 3f) * critFactor(player, crits) * 1.25f, 13f, 0f), lost, 1e-4);
        crits = crits(player);
        lost = hit(player, small, 7f);
        // At 20 max health the small foe gets no giant bonus.
        assertEquals(CombatRules.getDamageAfterAbsorb((7f + 3f) * critFactor(player, crits), 13f, 0f), lost, 1e-4);
    }

    @Test
    void profaneHydraGrowsWithTheTargetsMissingHealth() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.PROFANE_HYDRA);
        Foe whole = TestGame.foe(player, 2, 0, 20);
        Foe hurt = TestGame.foe(player, -2, 0, 40);
        hurt.m_21153_(10f);

        assertEquals(4f, hit(player, whole, 4f), 1e-4);
        // 10 of 40 is 75% missing: 4 × (1 + 0.2625) = 5.05.
        assertEquals(4f * (1f + 0.75f * 0.35f), hit(player, hurt, 4f), 1e-4);
    }

    @Test
    void shieldbowAndShadowflameTurnCritChanceAndItsOverflowIntoCritDamage() {
        // A wearer missing 75% crits for sure: 25% of the bow's own + 75%; the multiplier gains 0.375.
        ServerPlayer bow = TestGame.joinApart();
        TestGame.wear(bow, LolItemsGenerated.IMMORTAL_SHIELDBOW);
        bow.m_21153_(5f);
        // 4 × 2.375 = 9.5; the crit is certain, so no critFactor is needed.
        assertEquals(4f * 2.375f, hit(bow, TestGame.foe(bow, 2, 0, 50), 4f), 1e-4);

        // Lord Dominik's 25% takes the chance to 125%: the 25 over 100 add 0.25 more.
        ServerPlayer over = TestGame.joinApart();
        TestGame.wear(over, LolItemsGenerated.IMMORTAL_SHIELDBOW);
        TestGame.wear(over, LolItemsGenerated.LORD_DOMINIK);
        over.m_21153_(5f);
        // The 25% over 100 adds 0.25: 2.375 + 0.25 = 2.625, and on 4 + 3 = 7 that gives 18.375.
        assertEquals((4f + 3f) * 2.625f, hit(over, TestGame.foe(over, 2, 0, 50), 4f), 1e-4);

        // Shadowflame against a target under half: +25% chance (its overflow adds up to 0.25) and +16% on its own 14%.
        ServerPlayer flame = TestGame.joinApart();
        TestGame.wear(flame, LolItemsGenerated.IMMORTAL_SHIELDBOW);
        TestGame.wear(flame, LolItemsGenerated.SHADOWFLAME);
        flame.m_21153_(5f);
        Foe low = TestGame.foe(flame, 2, 0, 40);
        low.m_21153_(19.9f);
        // 19.9 of 40 is under half: 4 × 2.625 × 1.30 = 13.65.
        assertEquals(4f * 2.625f * 1.30f, hit(flame, low, 4f), 1e-4);
        Foe half = TestGame.foe(flame, -2, 0, 40);
        // Exactly half does not count as under, so there is no chance bonus and only the 14%
        // remains.
        half.m_21153_(20f);
        assertEquals(4f * 2.375f * 1.14f, hit(flame, half, 4f), 1e-4);
    }

    @Test
    void rabadonScalesTheSummedAmplifierAndVoidStaffPiercesSixtyFivePercent() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.RABADONS_DEATHCAP);
        TestGame.wear(player, LolItemsGenerated.VOID_STAFF);
        Foe bare = TestGame.foe(player, 2, 0, 100);
        Foe armoured = TestGame.foe(player, -2, 0, 100);
        armoured.m_21051_(Attributes.f_22284_).m_22100_(20);

        // (15% + 9.5%) x 1.35.
        float amplified = 4f * (float) (1.0 + (0.15 + 0.095) * 1.35);
        // 0.245 × 1.35 = 0.33075, so 4 × 1.33075 ≈ 5.323.
        assertEquals(amplified, hit(player, bare, 4f), 1e-4);
        // Piercing 65% of 20 armour leaves 7.
        assertEquals(CombatRules.getDamageAfterAbsorb(amplified, 7f, 0f), hit(player, armoured, 4f), 1e-4);
    }
}
