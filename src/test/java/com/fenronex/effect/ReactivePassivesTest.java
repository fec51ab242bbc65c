/*
 * Checks items that react when the wearer is struck, stands near enemies or lands a hit. Each test
 * joins a player placed apart, equips one item, spawns foes at set distances, then drives server
 * ticks and compares health and attribute values with hand-worked numbers. Most tests tick once
 * after wearing and before spawning the foe, so the item is active before the first hit. Ticking
 * 11 between hits gets past the hurt window, so the next hit is not absorbed.
 */
package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenronex.TestGame;
import com.fenronex.item.LolItemsGenerated;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class ReactivePassivesTest {

    @Test
    void thornmailReflectsHalfOfTheHealthTheWearerLost() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.THORNMAIL);
        TestGame.host().tick(1);
        TestGame.Foe foe = TestGame.foe(wearer, 1);

        // 10 against the item's 7 armour lands as 10 * (1 - 2 / 25) = 9.2.
        wearer.m_21153_(20f);
        // The foe is passed as the damage source, so the item has an attacker to reflect onto.
        wearer.m_6469_(wearer.m_269291_().m_269333_(foe), 10f);
        assertEquals(20f - 9.2f, wearer.m_21223_(), 1e-4);
        // 4.6 is half of the 9.2 the wearer actually lost, not half of the 10 sent.
        assertEquals(20f - 4.6f, foe.m_21223_(), 1e-4);

        // At 4 HP only the 4 it still had counts.
        TestGame.host().tick(11);
        wearer.m_21153_(4f);
        wearer.m_6469_(wearer.m_269291_().m_269333_(foe), 10f);
        // The reflection is capped by the health lost: of the 10, only the 4 the wearer had
        // counts, and half of that, 2, comes back.
        assertEquals(20f - 4.6f - 2f, foe.m_21223_(), 1e-4);
    }

    @Test
    void sunfireAegisBurnsEnemiesWithinThreeBlocksEachSecond() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.SUNFIRE_AEGIS);
        TestGame.Foe near = TestGame.foe(wearer, 2);
        TestGame.Foe far = TestGame.foe(wearer, 3.5); // its box is in reach, its distance is not

        // Twenty ticks make one second; the near foe loses 0.2 per pulse.
        TestGame.host().tick(20);
        assertEquals(19.8f, near.m_21223_(), 1e-4);
        TestGame.host().tick(20);
        assertEquals(19.6f, near.m_21223_(), 1e-4);
        // The far foe is 3.5 away, past the three-block distance check, so it never burns.
        assertEquals(20f, far.m_21223_(), 1e-4);
    }

    @Test
    void randuinsOmenSlowsTheAttackerForEightSeconds() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.RANDUINS_OMEN);
        TestGame.host().tick(1);
        TestGame.Foe foe = TestGame.foe(wearer, 1);

        foe.doHurtTarget(wearer);
        // 0.1679 is 0.23 × 0.73, the base speed read at the end slowed by 27%.
        assertEquals(0.1679, foe.m_21133_(Attributes.f_22279_), 1e-6);
        TestGame.host().tick(159);
        assertEquals(0.1679, foe.m_21133_(Attributes.f_22279_), 1e-6);
        // 1 + 159 + 1 = 160 ticks after the hit, eight seconds at 20 ticks a second, the slow
        // lifts.
        TestGame.host().tick(1);
        assertEquals(0.23, foe.m_21133_(Attributes.f_22279_), 1e-6);
    }

    @Test
    void deathsDanceStealsLifeAndBleedsHalfOfEachHitOverFiveSeconds() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.DEATHS_DANCE);
        TestGame.host().tick(1);
        TestGame.Foe foe = TestGame.foe(wearer, 1);

        // 7 + 3 flat = 10 dealt, 2 of it healed.
        wearer.m_21153_(10f);
        TestGame.hit(wearer, foe, 7f);
        assertEquals(10f, foe.m_21223_(), 1e-4);
        assertEquals(12f, wearer.m_21223_(), 1e-4);

        // 10 against 5 armour is 9.6, of which 4.8 lands now; each 0.96 bleed meets the armour again.
        wearer.m_21153_(20f);
        wearer.m_6469_(wearer.m_269291_().m_269333_(foe), 10f);
        assertEquals(15.2f, wearer.m_21223_(), 1e-4);
        // The 0.48 is the bleed tick halved, the library armour formula's damage / (2 + toughness
        // / 4) with no toughness; 5 − 0.48 is then the effective armour.
        float bleed = 0.96f * (1f - (5f - 0.48f) / 25f);
        TestGame.host().tick(19);
        assertEquals(15.2f, wearer.m_21223_(), 1e-4);
        for (int second = 1; second <= 5; second++) {
            // The first bleed comes 20 ticks after the hit (19 already waited plus 1), then one
            // every 20.
            TestGame.host().tick(second == 1 ? 1 : 20);
            assertEquals(15.2f - second * bleed, wearer.m_21223_(), 1e-4);
        }
        // After five bleeds, 5 × 0.96 = 4.8, the deferred half is used up and 40 more ticks change
        // nothing.
        TestGame.host().tick(40);
        assertEquals(15.2f - 5 * bleed, wearer.m_21223_(), 1e-4);
    }

    @Test
    void forceOfNatureArmoursUpAfterEightHitsUntilItStopsDealingDamage() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.FORCE_OF_NATURE);
        TestGame.host().tick(1);
        TestGame.Foe foe = TestGame.foe(wearer, 1);

        for (int i = 0; i < 8; i++) {
            assertEquals(0, wearer.m_21133_(Attributes.f_22284_), 1e-4);
            // Each blow lands before the stack is counted, so armour is still zero when the next
            // one is checked.
            foe.doHurtTarget(wearer);
            TestGame.host().tick(11); // past the hurt window
        }
        assertEquals(18, wearer.m_21133_(Attributes.f_22284_), 1e-4);
        assertEquals(13, wearer.m_21133_(Attributes.f_22285_), 1e-4);
        // The 8th hit, counted before armour, already meets the new 18 armour and 13 toughness; then 8 is healed.
        float eighth = 2f * (1f - (18f - 2f / 5.25f) / 25f);
        // 24 is the wearer's maximum with the item: seven unarmoured blows of 2, the armoured
        // eighth, then the 8 healed.
        assertEquals(24f - 7 * 2f - eighth + 8f, wearer.m_21223_(), 1e-4);

        TestGame.host().tick(100);
        TestGame.hit(wearer, foe, 1f);
        // The stacks stay 160 ticks after the wearer's last hit and drop on the 160th; the 5
        // toughness left afterwards is not tied to them.
        TestGame.host().tick(159);
        assertEquals(18, wearer.m_21133_(Attributes.f_22284_), 1e-4);
        TestGame.host().tick(1);
        assertEquals(0, wearer.m_21133_(Attributes.f_22284_), 1e-4);
        assertEquals(5, wearer.m_21133_(Attributes.f_22285_), 1e-4);
    }

    @Test
    void fenTianCritsAndHealsOnAnUnmarkedTargetOncePerSixSeconds() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.FEN_TIAN);
        TestGame.host().tick(1);
        TestGame.Foe foe = TestGame.foe(wearer, 1);

        // (3 + 2 flat) x 2 crit; 20% of the 14 missing is healed.
        wearer.m_21153_(10f);
        TestGame.hit(wearer, foe, 3f);
        assertEquals(10f, foe.m_21223_(), 1e-4);
        assertEquals(12.8f, wearer.m_21223_(), 1e-4);

        TestGame.host().tick(11);
        // The foe is already marked, so this hit takes 3 + 2 with no crit and heals nothing.
        TestGame.hit(wearer, foe, 3f);
        assertEquals(5f, foe.m_21223_(), 1e-4);
        assertEquals(12.8f, wearer.m_21223_(), 1e-4);

        // The 120-tick mark runs out on the server clock.
        TestGame.host().tick(109);
        TestGame.hit(wearer, foe, 3f);
        // 20% of the 11.2 missing, 24 − 12.8, heals 2.24.
        assertEquals(12.8f + (24f - 12.8f) * 0.2f, wearer.m_21223_(), 1e-4);
    }

    @Test
    void hullbreakerAloneGainsStatsAndEveryFifthHitAddsAQuarterOfMaxHealth() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.HULLBREAKER);
        TestGame.host().tick(1);
        assertEquals(35f, wearer.m_21233_(), 1e-4);

        ServerPlayer other = TestGame.join();
        other.m_6034_(wearer.m_20185_() + 2, wearer.m_20186_(), wearer.m_20189_());
        TestGame.host().tick(1);
        // A second player two blocks away removes the bonus: the maximum falls from 35 to 25 and
        // the armour to 0.
        assertEquals(25f, wearer.m_21233_(), 1e-4);
        assertEquals(0, wearer.m_21133_(Attributes.f_22284_), 1e-4);
        other.setGameMode(GameType.SPECTATOR); // spectators do not count
        TestGame.host().tick(1);
        assertEquals(35f, wearer.m_21233_(), 1e-4);

        TestGame.Foe foe = TestGame.foe(wearer, 1, 0, 100);
        for (int i = 1; i <= 5; i++) {
            float before = foe.m_21223_();
            TestGame.hit(wearer, foe, 1f); // 1 + 2 flat
            // Hits one to four take 3; the fifth also takes 8.75, a quarter of the 35 maximum.
            assertEquals(i < 5 ? 3f : 3f + 8.75f, before - foe.m_21223_(), 1e-4);
            TestGame.host().tick(11);
        }
    }
}
