/*
 * Checks the stats and passives that items give through equipment. Attribute bonuses appear one
 * tick after an item is worn and go one tick after it is taken off, after logout or after death.
 * Health gained with max health is handed over on equip and taken back on removal. Other passives
 * are tied to kills, to night or to a cooldown, with their state read from LolItemDataStore. Most
 * cases use a fresh player from joinApart, alone, which Hullbreaker's solo bonus depends on. The
 * bases without items are 20, 0, 0 and 3.
 */
package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenronex.TestGame;
import com.fenronex.item.LolItemsGenerated;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class AttributePassivesTest {

    /**
     * One row per item: the amount it adds over the base for each of the four stats.
     */
    private record Bonus(RegistryObject<Item> item, double maxHealth, double armour, double toughness, double reach) {
    }

    /**
     * Returns the first value of the first data record for the item's id owned by the string form
     * of the owner's m_20148_ value; it throws if there is none.
     */
    private static String stored(ServerPlayer owner, RegistryObject<Item> item) {
        return LolItemDataStore.listOwnedBy(LolItemDataStore.itemId(item.get()), owner.m_20148_().toString())
                .get(0).values.get(0);
    }

    @Test
    void eachItemsStatsComeWithItAndGoOnTheTickAfterItIsTakenOff() {
        // Rapid Firecannon's whole job is its reach row: 3 becomes 7.
        List<Bonus> bonuses = List.of(
                new Bonus(LolItemsGenerated.RAPID_FIRECANNON, 0, 0, 0, 4),
                new Bonus(LolItemsGenerated.MOONSTONE_RENEWER, 2, 0, 0, 0),
                new Bonus(LolItemsGenerated.MEJAI_SOULSTEALER, 1, 0, 0, 0),
                new Bonus(LolItemsGenerated.THORNMAIL, 2, 7, 0, 0),
                new Bonus(LolItemsGenerated.SUNFIRE_AEGIS, 3, 5, 0, 0),
                new Bonus(LolItemsGenerated.RANDUINS_OMEN, 7, 7, 0, 0),
                new Bonus(LolItemsGenerated.FROZEN_HEART, 0, 10, 10, 0),
                new Bonus(LolItemsGenerated.ICEBORN_GAUNTLET, 6, 5, 0, 0),
                new Bonus(LolItemsGenerated.ZEKES_CONVERGENCE, 6, 5, 5, 0),
                new Bonus(LolItemsGenerated.DEAD_MANS_PLATE, 8, 8, 0, 0),
                new Bonus(LolItemsGenerated.DEATHS_DANCE, 0, 5, 0, 0),
                new Bonus(LolItemsGenerated.FORCE_OF_NATURE, 4, 0, 5, 0),
                new Bonus(LolItemsGenerated.FEN_TIAN, 4, 0, 0, 0),
                new Bonus(LolItemsGenerated.HULLBREAKER, 15, 10, 10, 0)); // alone: 5 + 10 solo
        // Each row gets its own player so bonuses from earlier rows cannot stack.
        for (Bonus b : bonuses) {
            String name = b.item().getId().toString();
            ServerPlayer player = TestGame.joinApart();
            TestGame.wear(player, b.item());
            // One tick lets the equip take effect before the stats are read.
            TestGame.host().tick(1);
            assertEquals(20 + b.maxHealth(), player.m_21233_(), 1e-4, name);
            // Gaining max health also fills health up to the new maximum.
            assertEquals(player.m_21233_(), player.m_21223_(), 1e-4, name + " tops health up");
            assertEquals(b.armour(), player.m_21133_(Attributes.f_22284_), 1e-4, name);
            assertEquals(b.toughness(), player.m_21133_(Attributes.f_22285_), 1e-4, name);
            // Base 3; Rapid Firecannon's 4 gives 7.
            assertEquals(3 + b.reach(), player.m_21133_(ForgeMod.ENTITY_REACH.get()), 1e-4, name);

            TestGame.takeOff(player, b.item());
            // A tick after removal, every stat must be back at its base.
            TestGame.host().tick(1);
            assertEquals(20, player.m_21233_(), 1e-4, name);
            assertEquals(0, player.m_21133_(Attributes.f_22284_), 1e-4, name);
            assertEquals(0, player.m_21133_(Attributes.f_22285_), 1e-4, name);
            assertEquals(3, player.m_21133_(ForgeMod.ENTITY_REACH.get()), 1e-4, name);
        }
    }

    @Test
    void takingAnItemOffTakesBackTheHealthItsEquipGave() {
        List<RegistryObject<Item>> items = List.of(LolItemsGenerated.LIANDRYS_TORMENT, LolItemsGenerated.TRINITY_FORCE,
                LolItemsGenerated.UNENDING_DESPAIR, LolItemsGenerated.ICEBORN_GAUNTLET, LolItemsGenerated.HULLBREAKER);
        for (RegistryObject<Item> item : items) {
            ServerPlayer player = TestGame.joinApart();
            // Health is set to 10 before wearing, so any health given on equip shows as a rise
            // above 10.
            player.m_21153_(10f);
            TestGame.wear(player, item);
            TestGame.host().tick(1);
            // The health given equals the max-health gain: Hullbreaker alone adds 15, so health
            // goes from 10 to 25.
            assertEquals(10f + player.m_21233_() - 20f, player.m_21223_(), 1e-4, item.getId().toString());
            // Off and on again heals nothing: each equip's gift is taken back on removal.
            TestGame.takeOff(player, item);
            TestGame.host().tick(1);
            assertEquals(10f, player.m_21223_(), 1e-4, item.getId().toString());
        }

        // Hullbreaker's solo +10 is taken back when another player comes near, and given again when it leaves.
        ServerPlayer wearer = TestGame.joinApart();
        wearer.m_21153_(10f);
        TestGame.wear(wearer, LolItemsGenerated.HULLBREAKER);
        TestGame.host().tick(1);
        // join rather than joinApart, because this player is moved next to the wearer.
        ServerPlayer other = TestGame.join();
        // One block away counts as near, so the solo +10 goes: 25 → 15.
        other.m_6034_(wearer.m_20185_() + 1, wearer.m_20186_(), wearer.m_20189_());
        TestGame.host().tick(1);
        assertEquals(15f, wearer.m_21223_(), 1e-4);
        // Ten blocks away no longer counts, so the +10 comes back: 15 → 25.
        other.m_6034_(wearer.m_20185_() + 10, wearer.m_20186_(), wearer.m_20189_());
        TestGame.host().tick(1);
        assertEquals(25f, wearer.m_21223_(), 1e-4);
    }

    @Test
    void loggingOutOrDyingStripsTheModifiers() {
        List<RegistryObject<Item>> items = List.of(LolItemsGenerated.FEN_TIAN, LolItemsGenerated.HULLBREAKER,
                LolItemsGenerated.RAPID_FIRECANNON, LolItemsGenerated.ZEKES_CONVERGENCE);
        ServerPlayer leaving = TestGame.joinApart();
        ServerPlayer dying = TestGame.joinApart();
        for (RegistryObject<Item> item : items) {
            TestGame.wear(leaving, item);
            TestGame.wear(dying, item);
        }
        TestGame.host().tick(1);
        // Fen Tian 4 + Hullbreaker 15 + Zeke's Convergence 6 + Rapid Firecannon 0 = 45.
        assertEquals(20 + 4 + 15 + 6, leaving.m_21233_(), 1e-4);

        TestGame.host().server.m_6846_().remove(leaving);
        // 1000 generic damage is far above the 45 max health, so this player dies.
        dying.m_6469_(dying.m_269291_().generic(), 1000f);
        // One tick covers both the logout and the death before the stats are checked.
        TestGame.host().tick(1);
        for (ServerPlayer player : List.of(leaving, dying)) {
            assertEquals(20, player.m_21233_(), 1e-4);
            assertEquals(0, player.m_21133_(Attributes.f_22284_), 1e-4);
            assertEquals(0, player.m_21133_(Attributes.f_22285_), 1e-4);
            assertEquals(3, player.m_21133_(ForgeMod.ENTITY_REACH.get()), 1e-4);
        }
    }

    @Test
    void moonstoneRenewerHealsOneEverySecondOnlyAtNight() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.MOONSTONE_RENEWER);
        // The day time is changed on the player's own level and restored in finally, so other
        // tests keep the clock they had.
        ServerLevel level = (ServerLevel) player.m_9236_();
        long dayTime = level.m_46468_();
        try {
            level.setDayTime(1000);
            // This tick lets the equip's +2 max health and its top-up happen before health is set
            // to 10, so the top-up cannot hide the healing.
            TestGame.host().tick(1);
            player.m_21153_(10f);
            TestGame.host().tick(20);
            // Day time 1000 is not night: no healing in 20 ticks.
            assertEquals(10f, player.m_21223_(), 1e-4);

            level.setDayTime(13000);
            TestGame.host().tick(20);
            // Day time 13000 counts as night: one heal of 1 in 20 ticks.
            assertEquals(11f, player.m_21223_(), 1e-4);
        } finally {
            level.setDayTime(dayTime);
        }
    }

    @Test
    void mejaiStacksOnEnemyKillsAmplifiesHitsAndKeepsEightyPercentOnDeath() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.MEJAI_SOULSTEALER);
        TestGame.host().tick(1);
        // 1000 damage kills the foe, which earns the first stack.
        TestGame.hit(player, TestGame.foe(player, 1), 1000f);
        // Stored as text with four decimals.
        assertEquals("0.0200", stored(player, LolItemsGenerated.MEJAI_SOULSTEALER));

        // 10 x (1 + 0.02 from the item + 0.02 from the stack) against a foe without armour.
        TestGame.Foe target = TestGame.foe(player, 1);
        target.m_6469_(target.m_269291_().playerAttack(player), 10f);
        // 10 × 1.04 = 10.4, so 9.6 of 20 is left.
        assertEquals(20f - 10.4f, target.m_21223_(), 1e-4);

        player.m_6469_(player.m_269291_().generic(), 1000f);
        // Dying keeps 80%: 0.0200 × 0.8 = 0.0160.
        assertEquals("0.0160", stored(player, LolItemsGenerated.MEJAI_SOULSTEALER));
    }

    @Test
    void heartsteelGrowsMaxHealthPerKillOffItsCooldown() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.HEARTSTEEL);
        TestGame.host().tick(1);
        assertEquals(20f, player.m_21233_(), 1e-4);

        TestGame.hit(player, TestGame.foe(player, 1), 1000f);
        // A kill adds 0.3 max health.
        assertEquals(20.3f, player.m_21233_(), 1e-4);
        TestGame.hit(player, TestGame.foe(player, 1), 1000f);
        // A second kill straight away falls inside the cooldown and adds nothing.
        assertEquals(20.3f, player.m_21233_(), 1e-4);

        // The 200-tick cooldown runs on the server clock.
        TestGame.host().tick(200);
        TestGame.hit(player, TestGame.foe(player, 1), 1000f);
        // 20.3 + 0.3 = 20.6.
        assertEquals(20.6f, player.m_21233_(), 1e-4);

        TestGame.takeOff(player, LolItemsGenerated.HEARTSTEEL);
        TestGame.host().tick(1);
        // Taking the item off drops the kill growth too, back to 20.
        assertEquals(20f, player.m_21233_(), 1e-4);
    }
}
