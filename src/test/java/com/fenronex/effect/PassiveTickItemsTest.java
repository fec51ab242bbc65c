/*
 * Wears one item at a time through wearing, which ticks once so the item's attribute modifiers are
 * on before any check. Each test then drives hits and server ticks and checks health, attribute
 * values, armour and shields at exact ticks. The last test takes every listed item through
 * wearing, low health and removal. It counts the attribute modifiers whose names begin with
 * 'fenronex_' to show that none are left once the item is off.
 */
package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.shield.ShieldManager;

import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/** Items whose effects are kept by ticks: timed hits and slows, the sprint window, and the passive-tick items. */
class PassiveTickItemsTest {

    private static ServerPlayer wearing(RegistryObject<Item> item) {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, item);
        TestGame.host().tick(1);
        return player;
    }

    @Test
    void liandrysTormentBurnsATwentyHpMobForOneAndAHalfThreeTimes() {
        ServerPlayer wearer = wearing(LolItemsGenerated.LIANDRYS_TORMENT);
        TestGame.Foe mob = TestGame.foe(wearer, 2);
        TestGame.hit(wearer, mob, 1f);
        // Health is read after the hit, so the checks below measure only the burn.
        float after = mob.m_21223_();

        TestGame.host().tick(19);
        assertEquals(after, mob.m_21223_(), 1e-4);
        TestGame.host().tick(1);
        assertEquals(after - 1.5f, mob.m_21223_(), 1e-4);
        TestGame.host().tick(40);
        assertEquals(after - 4.5f, mob.m_21223_(), 1e-4);
        TestGame.host().tick(40);
        // Burns land 20, 40 and 60 ticks after the hit, 1.5 each; 40 more ticks add none.
        assertEquals(after - 4.5f, mob.m_21223_(), 1e-4);
    }

    @Test
    void rylaisScepterSlowsTheTargetBy35PercentFor20Ticks() {
        ServerPlayer wearer = wearing(LolItemsGenerated.RYLAIS_CRYSTAL_SCEPTER);
        ServerPlayer target = TestGame.joinApart();
        TestGame.hit(wearer, target, 1f);
        // 0.1 slowed by 35% is 0.065; it holds for 19 ticks and is restored on the 20th.
        assertEquals(0.065, target.m_21133_(Attributes.f_22279_), 1e-6);
        TestGame.host().tick(19);
        assertEquals(0.065, target.m_21133_(Attributes.f_22279_), 1e-6);
        TestGame.host().tick(1);
        assertEquals(0.1, target.m_21133_(Attributes.f_22279_), 1e-6);
    }

    @Test
    void trinityForceDoublesItsBonusesWhileSprintingAndTwentyTicksAfter() {
        ServerPlayer wearer = wearing(LolItemsGenerated.TRINITY_FORCE);
        assertEquals(5.3, wearer.m_21133_(Attributes.f_22284_), 1e-6);
        assertEquals(28.3, wearer.m_21233_(), 1e-4);

        wearer.m_6858_(true);
        TestGame.host().tick(1);
        // One tick of sprinting doubles the item's bonuses: armour goes from 5.3 to 10.6, and the
        // last attribute is 4.0 scaled by 1.66.
        assertEquals(10.6, wearer.m_21133_(Attributes.f_22284_), 1e-6);
        assertEquals(10.6, wearer.m_21133_(Attributes.f_22285_), 1e-6);
        assertEquals(4.0 * 1.66, wearer.m_21133_(Attributes.f_22283_), 1e-6);
        // In the window a 1 hit gets 5.3 + 5.3 flat and +5.3% on top of the item's own 5.3%.
        ServerPlayer target = TestGame.joinApart();
        TestGame.hit(wearer, target, 1f);
        // 1 + 5.3 + 5.3 = 11.6, times 1 + 0.053 + 0.053 = 1.106, so about 12.83 is lost; the
        // looser 1e-3 allows for float error.
        assertEquals(20f - 11.6f * 1.106f, target.m_21223_(), 1e-3);

        wearer.m_6858_(false);
        TestGame.host().tick(19);
        assertEquals(10.6, wearer.m_21133_(Attributes.f_22284_), 1e-6);
        TestGame.host().tick(1);
        // With sprinting off, the doubling lasts 19 more ticks and ends on the 20th.
        assertEquals(5.3, wearer.m_21133_(Attributes.f_22284_), 1e-6);
    }

    @Test
    void bloodthirsterAt18Of20Dealing20HealsSevenAndKeepsTheRestAsAShield() {
        ServerPlayer wearer = wearing(LolItemsGenerated.BLOODTHIRSTER);
        wearer.m_21153_(18f);
        ServerPlayer target = TestGame.joinApart();
        target.m_21051_(Attributes.f_22276_).m_22100_(40);
        target.m_21153_(40f);
        // The item's own +15% amplifier makes this hit land as 20.
        TestGame.hit(wearer, target, 20f / 1.15f);
        assertEquals(20f, 40f - target.m_21223_(), 1e-4);
        assertEquals(20f, wearer.m_21223_(), 1e-4);
        // The wearer heals from 18 to its 20 max and also holds a 2.5 shield from the item.
        assertEquals(2.5f, ShieldManager.shieldCurrent(wearer, LolItemsGenerated.BLOODTHIRSTER.get()), 1e-4);

        TestGame.takeOff(wearer, LolItemsGenerated.BLOODTHIRSTER);
        TestGame.host().tick(1);
        // Once the item is off, the next tick removes its shield.
        assertFalse(ShieldManager.hasShieldFrom(wearer, LolItemsGenerated.BLOODTHIRSTER.get()));
    }

    @Test
    void jakshoGivesArmourAtHalfHealthAndBonusDamageAbove() {
        ServerPlayer wearer = wearing(LolItemsGenerated.JAKSHO);
        ServerPlayer first = TestGame.joinApart();
        TestGame.hit(wearer, first, 10f);
        assertEquals(4f, first.m_21223_(), 1e-4);
        // At full health the 10 takes 16 from the target, 6 extra, and no armour is given.
        assertEquals(0, wearer.getArmorValue());

        // At exactly half: the armour, and no bonus.
        wearer.m_21153_(10f);
        TestGame.host().tick(1);
        assertEquals(12, wearer.getArmorValue());
        ServerPlayer second = TestGame.joinApart();
        TestGame.hit(wearer, second, 10f);
        // At 10 of 20 the armour rises to 12 and the same 10 lands with nothing added, so exactly
        // half counts as the low side.
        assertEquals(10f, second.m_21223_(), 1e-4);
    }

    @Test
    void spiritVisageHealsFourEverySixtyTicksRaisedToFive() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.SPIRIT_VISAGE);
        wearer.m_21153_(10f);
        TestGame.host().tick(59);
        assertEquals(10f, wearer.m_21223_(), 1e-4);
        TestGame.host().tick(1);
        // The 4 heal lands on the 60th tick, raised by a quarter to 5.
        assertEquals(15f, wearer.m_21223_(), 1e-4);
    }

    @Test
    void overlordBloodmailAddsOneAndAHalfPlus35PercentOfMissingHealth() {
        ServerPlayer wearer = wearing(LolItemsGenerated.OVERLORD_BLOODMAIL);
        assertEquals(25f, wearer.m_21223_(), 1e-4);
        wearer.m_21153_(15f);
        ServerPlayer target = TestGame.joinApart();
        TestGame.hit(wearer, target, 10f);
        // A wearer at 15 of 25 is missing 10, and 35% of that is 3.5, so the 10 takes 10 + 1.5 +
        // 3.5 = 15.
        assertEquals(20f - (10f + 1.5f + 3.5f), target.m_21223_(), 1e-4);
    }

    @Test
    void takingAnItemOffRemovesItsModifiersOnTheNextTick() {
        // Each item with the max health it gives a 20-HP wearer.
        Map<RegistryObject<Item>, Float> items = Map.of(LolItemsGenerated.LIANDRYS_TORMENT, 26f,
                LolItemsGenerated.RYLAIS_CRYSTAL_SCEPTER, 24f, LolItemsGenerated.TRINITY_FORCE, 28.3f,
                LolItemsGenerated.UNENDING_DESPAIR, 24f, LolItemsGenerated.WARMOGS_ARMOR, 48f,
                LolItemsGenerated.ABYSSAL_MASK, 22f, LolItemsGenerated.EDGE_OF_NIGHT, 24f,
                LolItemsGenerated.PROTOPLASM_HARNESS, 32f, LolItemsGenerated.JAKSHO, 20f,
                LolItemsGenerated.OVERLORD_BLOODMAIL, 25f);
        List<Attribute> attributes = List.of(Attributes.f_22276_, Attributes.f_22284_, Attributes.f_22285_,
                Attributes.f_22283_, Attributes.f_22279_);
        // Map.of gives no set order; each entry uses a fresh player, so the order does not matter.
        for (Map.Entry<RegistryObject<Item>, Float> worn : items.entrySet()) {
            RegistryObject<Item> item = worn.getKey();
            ServerPlayer player = wearing(item);
            assertEquals(worn.getValue(), player.m_21233_(), 1e-4, item.getId().toString());
            // Low health switches on the conditional ones too (Jak'Sho's armour, the harness).
            player.m_21153_(1f);
            TestGame.host().tick(1);
            // At least one listed attribute must carry a fenronex_ modifier while the item is
            // worn.
            assertTrue(attributes.stream().anyMatch(a -> fenronexModifiers(player, a) > 0), item.getId() + " gave nothing");

            TestGame.takeOff(player, item);
            TestGame.host().tick(1);
            for (Attribute a : attributes) {
                assertEquals(0, fenronexModifiers(player, a), item.getId() + " left a modifier on " + a);
            }
            // Max health is back at the base 20 once the modifiers are gone.
            assertEquals(20f, player.m_21233_(), 1e-6);
        }
    }

    private static long fenronexModifiers(ServerPlayer player, Attribute attribute) {
        // Counts the attribute's modifiers whose name starts with 'fenronex_', the prefix the item
        // modifiers carry.
        return player.m_21051_(attribute).m_22122_().stream().filter(m -> m.m_22214_().startsWith("fenronex_")).count();
    }
}
