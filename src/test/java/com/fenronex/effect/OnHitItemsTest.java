/*
 * Each test wears on-hit items on a joinApart player and hits a TestGame foe. It checks the foe's
 * health against a hand-worked total: the hit plus the item's flat, percent and stacked extras.
 * Cooldowns and shields are read back from their managers.
 */
package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.shield.ShieldManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

/** Items that act when their wearer's hit lands (LivingDamageEvent as attacker). Hits on one mob are 10 ticks apart, past its invulnerability. */
class OnHitItemsTest {

    @Test
    void bladeOfTheRuinedKingHealsATenthAndAddsEightPercentOfCurrentHealth() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.BLADE_OF_THE_RUINED_KING);
        player.m_21153_(10f);
        Monster mob = TestGame.foe(player, 1, 0, 100);
        // Health 50 of a max 100 shows the 8% is taken from current health: taken from max it
        // would be 8, not 4.
        mob.m_21153_(50f);

        // 6 + 2 flat = 8 dealt, then 8% of 50 = 4 more; the wearer heals 0.8.
        TestGame.hit(player, mob, 6f);
        assertEquals(50f - 8f - 4f, mob.m_21223_(), 1e-4);
        // The heal is a tenth of the 8 dealt before the extra 4.
        assertEquals(10.8f, player.m_21223_(), 1e-4);
    }

    @Test
    void collectorExecutesAtATenthOfMaxHealthAndRaisesExperience() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.THE_COLLECTOR);

        Monster mob = TestGame.foe(player, 1);
        mob.m_21153_(5f);
        // 3 leaves 2, exactly a tenth of the 20 max, so the threshold includes equality.
        TestGame.hit(player, mob, 3f);
        assertTrue(mob.m_21224_());
        assertEquals(7, mob.droppedExperience); // a foe's 5 * 1.35, rounded

        // The item's 25% crit doubles some hits; these two end the same either way.
        Monster low = TestGame.foe(player, 1);
        low.m_21153_(3f);
        TestGame.hit(player, low, 1.25f); // leaves 1.75 (0.5 on a crit): at most 2, executed
        assertTrue(low.m_21224_());
        Monster high = TestGame.foe(player, 1);
        high.m_21153_(10f);
        TestGame.hit(player, high, 3f); // leaves 7 (4 on a crit): above 2, kept
        assertTrue(high.m_6084_());
    }

    @Test
    void darkflameTorchBurnsItsMarkEveryEightyTicksAndAmplifiesPerMark() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.DARKFLAME_TORCH);
        Monster mob = TestGame.foe(player, 1);
        TestGame.hit(player, mob, 5f); // the item's own 8% amp: 5.4
        assertEquals(14.6f, mob.m_21223_(), 1e-4);

        // With one target marked, +6% more: 10 * 1.14.
        Monster other = TestGame.foe(player, 1);
        TestGame.hit(player, other, 10f);
        assertEquals(20f - 11.4f, other.m_21223_(), 1e-4);

        // The burn counts from the first hit: there is no damage at 79 ticks and 0.4 at 80.
        TestGame.host().tick(79);
        assertEquals(14.6f, mob.m_21223_(), 1e-4);
        TestGame.host().tick(1);
        assertEquals(14.6f - 0.4f, mob.m_21223_(), 1e-4);
        TestGame.host().tick(320); // +160, +240, +320, +400
        // Five burns of 0.4 by tick 400 make 2.0 in all.
        assertEquals(14.6f - 2.0f, mob.m_21223_(), 1e-4);
        TestGame.host().tick(200); // the mark ran out at +480
        assertEquals(14.6f - 2.0f, mob.m_21223_(), 1e-4);
    }

    @Test
    void eclipseTurnsTwoQuickHitsIntoABurstAShieldAndACooldown() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.ECLIPSE);
        Monster mob = TestGame.foe(player, 1);

        TestGame.hit(player, mob, 2f); // 2 + 3 flat
        TestGame.host().tick(10);
        TestGame.hit(player, mob, 2f); // the pair: 5% of 20 more
        // The first hit deals 5; the second deals 5 plus 1, which is 5% of the foe's 20 max and
        // not of its current 15, and the pair also gives a 2 shield and a 240-tick cooldown.
        assertEquals(20f - 5f - 5f - 1f, mob.m_21223_(), 1e-4);
        assertEquals(2f, ShieldManager.shieldCurrent(player, LolItemsGenerated.ECLIPSE.get()), 1e-4);
        assertEquals(240, LolCooldownManager.remainingTicks(player, LolItemsGenerated.ECLIPSE.get()));

        // On cooldown another pair adds nothing.
        TestGame.host().tick(10);
        TestGame.hit(player, mob, 2f);
        // From 9 only the hit's own 5 lands, leaving 4.
        assertEquals(9f - 5f, mob.m_21223_(), 1e-4);

        // Hits 60 ticks apart make no pair.
        ServerPlayer slow = TestGame.joinApart();
        TestGame.wear(slow, LolItemsGenerated.ECLIPSE);
        Monster other = TestGame.foe(slow, 1);
        TestGame.hit(slow, other, 2f);
        TestGame.host().tick(60);
        TestGame.hit(slow, other, 2f);
        // Two plain 5s take 10 from 20, so hits 60 ticks apart are outside the pairing window.
        assertEquals(10f, other.m_21223_(), 1e-4);
    }

    @Test
    void guinsoosRagebladeAddsThirtyFivePercentOfThreeQuickHitsOnTheFourth() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.GUINSOOS_RAGEBLADE);
        Monster mob = TestGame.foe(player, 1, 0, 40);
        for (float amount : new float[]{4f, 5f, 6f}) {
            TestGame.hit(player, mob, amount);
            TestGame.host().tick(10);
        }
        assertEquals(40f - 15f, mob.m_21223_(), 1e-4);
        TestGame.hit(player, mob, 1f); // + 35% of 15
        // The first three hits take 4 + 5 + 6 = 15 from 40; the fourth deals its 1 plus 35% of 15,
        // which is 5.25.
        assertEquals(25f - 1f - 5.25f, mob.m_21223_(), 1e-4);
    }

    @Test
    void krakenSlayerAddsAThirdOfEveryThreeHitsSum() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.KRAKEN_SLAYER);
        Monster mob = TestGame.foe(player, 1, 0, 40);
        TestGame.hit(player, mob, 6f);
        TestGame.host().tick(10);
        TestGame.hit(player, mob, 6f);
        TestGame.host().tick(10);
        assertEquals(28f, mob.m_21223_(), 1e-4);
        TestGame.hit(player, mob, 9f); // 21 / 3 = 7 more
        // 6 + 6 + 9 = 21, so the third hit adds 7: 28 - 16 = 12.
        assertEquals(28f - 9f - 7f, mob.m_21223_(), 1e-4);
    }

    @Test
    void titanicHydraAddsSixPercentOfTheWearersMaxHealth() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.TITANIC_HYDRA);
        Monster mob = TestGame.foe(player, 1);
        TestGame.hit(player, mob, 5f);
        // 6% of the wearer's 20 max health is 1.2.
        assertEquals(20f - 5f - 1.2f, mob.m_21223_(), 1e-4);
    }

    @Test
    void aSelfHitGetsNoOnHitEffects() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.BLADE_OF_THE_RUINED_KING);
        TestGame.wear(player, LolItemsGenerated.TITANIC_HYDRA);
        TestGame.hit(player, player, 2f); // only the Blade's flat 2 is added
        // The 2 dealt plus the Blade's flat 2 take the wearer from 20 to 16; no percent or
        // current-health extra applies.
        assertEquals(16f, player.m_21223_(), 1e-4);
    }

    @Test
    void navoriQuickbladesCutsEveryCooldownByFifteenPercentPerHit() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.NAVORI_QUICKBLADES);
        LolCooldownManager.startCooldown(player, LolItemsGenerated.ECLIPSE.get(), 200);
        TestGame.hit(player, TestGame.foe(player, 1), 1f);
        // 15% of the 200 remaining is 30, leaving 170.
        assertEquals(170, LolCooldownManager.remainingTicks(player, LolItemsGenerated.ECLIPSE.get()));
    }
}
