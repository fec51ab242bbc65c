/*
 * Wears one defensive item per test on a TestGame player and ticks once so the item's modifiers
 * are on. It then drives hits and server ticks and checks health, max health, armour and the
 * item's stored values. Timed checks stop one tick short of a threshold and then tick once more,
 * which pins the exact tick a passive fires on.
 */
package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenronex.TestGame;
import com.fenronex.item.LolItemsGenerated;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Items that act on the wearer being hit, hurt or low. */
class DefensivePassivesTest {

    /**
     * Joins the stored values of the player's first Unending Despair instance with '|', so one
     * string compares them all; it expects the player to own at least one such instance.
     */
    private static String despairValues(ServerPlayer player) {
        return String.join("|", LolItemDataStore.listOwnedBy(LolItemDataStore.itemId(LolItemsGenerated.UNENDING_DESPAIR.get()),
                player.m_20148_().toString()).get(0).values);
    }

    @Test
    void unendingDespairStoresTheHealthAnEnemyTookAndDecaysAtFullHealth() {
        // Base max 16 and armour -5 make the worn totals 20 and 0, so the hit lands as a whole 3.
        ServerPlayer wearer = TestGame.joinApart();
        wearer.m_21051_(Attributes.f_22284_).m_22100_(-5);
        wearer.m_21051_(Attributes.f_22276_).m_22100_(16);
        TestGame.wear(wearer, LolItemsGenerated.UNENDING_DESPAIR);
        TestGame.host().tick(1);
        assertEquals(20f, wearer.m_21233_(), 1e-6);

        TestGame.hit(TestGame.foe(wearer, 2), wearer, 3f);
        // With armour at 0 the 3 lands whole, taking health from 20 to 17, and the values stored
        // after it are what one enemy hit records.
        assertEquals(17f, wearer.m_21223_(), 1e-4);
        assertEquals("15.0|15|0", despairValues(wearer));
        // A player's hit, once the hurt window is over, adds nothing.
        TestGame.host().tick(10);
        // After 10 ticks this hit lands on its own; the 2 takes health to 15 while the stored
        // values stay as they were.
        TestGame.hit(TestGame.joinApart(), wearer, 2f);
        assertEquals(15f, wearer.m_21223_(), 1e-4);
        assertEquals("15.0|15|0", despairValues(wearer));

        ServerPlayer target = TestGame.joinApart();
        TestGame.hit(wearer, target, 10f);
        // The wearer's 10 takes 11.5 from the target, 1.5 more than was dealt.
        assertEquals(20f - 11.5f, target.m_21223_(), 1e-4);

        wearer.m_21153_(20f);
        // Once health is full nothing moves for 399 ticks, and the 400th tick steps the middle
        // value from 15 to 14.
        TestGame.host().tick(399);
        assertEquals("15.0|15|0", despairValues(wearer));
        TestGame.host().tick(1);
        assertEquals("15.0|14|0", despairValues(wearer));
    }

    @Test
    void warmogHealsEightPercentOfMaxAfter160TicksWithoutHurt() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.WARMOGS_ARMOR);
        TestGame.host().tick(1);
        assertEquals(48f, wearer.m_21233_(), 1e-4);

        wearer.m_21153_(31f);
        // The forced 1 takes health from 31 to 30 and starts the 160-tick wait; on the 160th tick
        // 8% of 48, which is 3.84, is healed.
        LolExtraDamage.forceHurt(wearer, 1f);
        TestGame.host().tick(159);
        assertEquals(30f, wearer.m_21223_(), 1e-4);
        TestGame.host().tick(1);
        assertEquals(33.84f, wearer.m_21223_(), 1e-4);
    }

    @Test
    void abyssalMaskAmplifiesAndReducesOnlyOutsideTheOverworld() {
        MinecraftServer server = TestGame.host().server;
        // Built by hand in a level other than the one joinApart players use; those players are the
        // overworld case checked at the end.
        ServerPlayer wearer = new ServerPlayer(server, server.m_129880_(Level.f_46429_), UUID.randomUUID(), "Tester");
        server.m_6846_().placeNewPlayer(wearer);
        TestGame.wear(wearer, LolItemsGenerated.ABYSSAL_MASK);
        TestGame.host().tick(1);
        assertEquals(22f, wearer.m_21233_(), 1e-6);

        ServerPlayer target = TestGame.joinApart();
        TestGame.hit(wearer, target, 10f);
        assertEquals(20f - 14f, target.m_21223_(), 1e-4);
        TestGame.hit(TestGame.joinApart(), wearer, 10f);
        // An outgoing 10 lands as 14, and an incoming 10 lands as 7.5, a quarter less, against the
        // wearer's 22 max.
        assertEquals(22f - 7.5f, wearer.m_21223_(), 1e-4);

        ServerPlayer home = TestGame.joinApart();
        TestGame.wear(home, LolItemsGenerated.ABYSSAL_MASK);
        ServerPlayer homeTarget = TestGame.joinApart();
        TestGame.hit(home, homeTarget, 10f);
        assertEquals(10f, homeTarget.m_21223_(), 1e-4);
    }

    @Test
    void edgeOfNightBlocksTheFirstHitAndTenTicksAfterIt() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.EDGE_OF_NIGHT);
        TestGame.host().tick(1);
        ServerPlayer attacker = TestGame.joinApart();

        TestGame.hit(attacker, wearer, 5f);
        assertEquals(24f, wearer.m_21223_(), 1e-4);
        TestGame.host().tick(5);
        TestGame.hit(attacker, wearer, 5f);
        assertEquals(24f, wearer.m_21223_(), 1e-4);
        TestGame.host().tick(6);
        // The first hit and the one 5 ticks later are both blocked; this third hit comes 11 ticks
        // after the first, past the 10-tick window, and takes health to 19.
        TestGame.hit(attacker, wearer, 5f);
        assertEquals(19f, wearer.m_21223_(), 1e-4);
    }

    @Test
    void protoplasmHarnessHealsFourPointFourEachSecondBelow35Percent() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.PROTOPLASM_HARNESS);
        TestGame.host().tick(1);
        assertEquals(32f, wearer.m_21233_(), 1e-6);

        wearer.m_21153_(10f);
        TestGame.host().tick(1);
        // 10 is under 35% of 32 (11.2), so this tick heals 4.4 and gives armour 8; the next heal
        // comes 20 ticks later.
        assertEquals(14.4f, wearer.m_21223_(), 1e-4);
        assertEquals(8, wearer.getArmorValue());
        TestGame.host().tick(19);
        assertEquals(14.4f, wearer.m_21223_(), 1e-4);
        TestGame.host().tick(1);
        assertEquals(18.8f, wearer.m_21223_(), 1e-4);

        // 160 ticks after it began the phase ends, and the cooldown keeps it from starting again.
        TestGame.host().tick(140);
        assertEquals(0, wearer.getArmorValue());
        wearer.m_21153_(5f);
        TestGame.host().tick(1);
        // Health 5 is under 35% again, yet the next tick heals nothing.
        assertEquals(5f, wearer.m_21223_(), 1e-4);
    }
}
