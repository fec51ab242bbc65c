/*
 * Exercises the Aatrox boss in a running test game: its cycle of three slashes and a slam with a
 * piercing leap on every third slam, the star-blessing damage multiplier, taking over another
 * player when it dies, and saving and loading its counters and leap state. The helpers build a
 * high-health armoured player, place a seeded Aatrox, and tick the server while recording each
 * health loss of a victim. Each test works at its own distant coordinates. The client is pointed
 * at a chosen player with TestGame.playAs, and after every test it is handed back to the host
 * player.
 */
package com.fenronex.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.effect.AatroxImpactClientData;
import com.fenronex.effect.LolEffects;
import com.fenronex.effect.LolItemDataStore;
import com.fenronex.item.LolSpecialItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AatroxTest {

    @AfterEach
    void giveTheClientBack() {
        // Tests that call playAs leave the client bound to their own player, so it is reset before
        // the next test runs.
        TestGame.playAs(TestGame.host().player);
    }

    /** A player with this much armour and 1000 health, so it lives through a whole sequence. */
    private static ServerPlayer toughPlayerAt(double x, double y, double z, double armour) {
        ServerPlayer player = TestGame.armoured(armour);
        // Max health is raised before health is set, because health is clamped to the current
        // maximum and 1000 would otherwise fall back to the default cap.
        player.m_21051_(Attributes.f_22276_).m_22100_(1000.0D);
        player.m_21153_(1000.0F);
        player.m_6034_(x, y, z);
        return player;
    }

    /**
     * The seed is set before the entity is added to the level, so its goals draw from the fixed
     * sequence from their first tick.
     */
    private static AatroxEntity aatroxAt(ServerLevel level, double x, double y, double z) {
        AatroxEntity aatrox = LolEntities.AATROX.get().m_20615_(level);
        aatrox.m_7678_(x, y, z, 0.0F, 0.0F);
        // Its look-around goals draw from this. A fixed seed makes a run repeatable; with some seeds it
        // glances away mid-leap, and the landing, which follows its facing, misses.
        aatrox.m_217043_().m_188584_(2L);
        level.m_7967_(aatrox);
        return aatrox;
    }

    /** Ticks until the victim has lost health this many times; each loss, rounded to hundredths. */
    private static List<Float> hitsOn(LivingEntity victim, int count) {
        List<Float> hits = new ArrayList<>();
        // At most 1000 ticks; if fewer hits land, the shorter list is returned and the caller's
        // equality check fails instead of looping forever.
        for (int t = 0; t < 1000 && hits.size() < count; t++) {
            float before = victim.m_21223_();
            TestGame.host().tick(1);
            // Rounding turns float noise into exact values: a loss of 2.8799999 becomes
            // round(287.99999) = 288, then 2.88, so it equals the literal 2.88F in the expected
            // list.
            if (victim.m_21223_() < before) hits.add(Math.round((before - victim.m_21223_()) * 100) / 100.0F);
        }
        return hits;
    }

    @Test
    void itWalksAtItsTargetSlashesThriceThenSlamsAndEveryThirdSlamIsAPiercingLeap() {
        // The target stands ten blocks south of the boss's spawn, so the boss must walk before its
        // first slash.
        ServerPlayer target = toughPlayerAt(8000, 100, 8010, 20.0D);
        TestGame.playAs(target);
        AatroxEntity aatrox = aatroxAt((ServerLevel) target.m_9236_(), 8000, 100, 8000);
        // Against armour 20: a slash 8 leaves 2.88 and a slam 16 leaves 8.32; the leap's 16 sees
        // only half the armour and leaves 14.72.
        List<Float> slashes = List.of(2.88F, 2.88F, 2.88F);
        // This builds 12 entries, three slashes and one slam per round, and the third round's slam
        // is the leap.
        List<Float> expected = new ArrayList<>();
        for (int round = 0; round < 3; round++) {
            expected.addAll(slashes);
            expected.add(round < 2 ? 8.32F : 14.72F);
        }
        assertEquals(expected, hitsOn(target, 12));
        // The boss started at z 8000, so a z past 8003 shows it closed in on the target.
        assertTrue(aatrox.m_20189_() > 8003.0D);
        // The impact reaches the client store because the client plays as the target; 8000.5 is
        // the centre of the block column at x 8000.
        assertTrue(AatroxImpactClientData.impacts().stream()
                .anyMatch(i -> i.x() == 8000.5D && i.half() == AatroxEntity.THRUST_BOX_HALF));
        aatrox.m_146870_();
    }

    @Test
    void starBlessedTargetsTakeTwoAndAHalfTimesTheDamage() {
        ServerPlayer blessed = toughPlayerAt(8500, 100, 8504, 0.0D);
        blessed.m_7292_(new MobEffectInstance(LolEffects.STAR_BLESSING.get(), 24000));
        AatroxEntity aatrox = aatroxAt((ServerLevel) blessed.m_9236_(), 8500, 100, 8500);
        // With no armour the loss is the raw product, which has no more than two decimals, so
        // hitsOn's rounding leaves it unchanged.
        assertEquals(List.of(AatroxEntity.SLASH_DAMAGE * 2.5F), hitsOn(blessed, 1));
        aatrox.m_146870_();
    }

    @Test
    void onDeathItPossessesTheNearestUnblessedLivingThingElseDropsTheGreatsword() {
        // The blessed player is 5 blocks from the boss and the host is 20 blocks away, so the
        // blessed one is the nearer.
        ServerPlayer blessed = TestGame.join();
        blessed.m_6034_(9000, 100, 9005);
        blessed.m_7292_(new MobEffectInstance(LolEffects.STAR_BLESSING.get(), 24000));
        ServerPlayer host = TestGame.join();
        host.m_6034_(9000, 100, 9020);
        ServerLevel level = (ServerLevel) blessed.m_9236_();
        AatroxEntity aatrox = aatroxAt(level, 9000, 100, 9000);

        aatrox.m_6469_(aatrox.m_269291_().playerAttack(blessed), 10000.0F);
        // The nearer player is blessed and spared; the other one is taken over.
        assertTrue(blessed.m_6084_());
        assertTrue(host.m_21224_());
        assertTrue(aatrox.m_6084_());
        // Possession restores full health and moves the boss onto the taken player's spot, z 9020.
        assertEquals((float) AatroxEntity.MAX_HEALTH, aatrox.m_21223_());
        assertEquals(9020.0D, aatrox.m_20189_());
        assertTrue(blessed.f_8906_.getSentPackets().stream().anyMatch(p -> p instanceof ClientboundSystemChatPacket c
                && c.content().getString().equals("message.fenronex.aatrox.possess")));

        // Only the blessed player is left, so this time it dies.
        // Harder than the first blow, which still holds its invulnerability window.
        aatrox.m_6469_(aatrox.m_269291_().playerAttack(blessed), 20000.0F);
        assertTrue(aatrox.m_21224_());
        // The box surrounds the possessed player's spot at (9000, 9020), where the second death
        // happens.
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, new AABB(8990, 90, 9010, 9010, 110, 9030),
                e -> e.m_32055_().m_41720_() == LolSpecialItems.AATROX_GREATSWORD.get());
        assertEquals(1, drops.size());
        // The dropped sword carries its own instance id in the item data store.
        assertNotNull(LolItemDataStore.instanceId(drops.get(0).m_32055_()));
    }

    @Test
    void itsSlashAndSlamCountsAreSavedAndLoaded() {
        ServerPlayer first = toughPlayerAt(9500, 100, 9504, 0.0D);
        ServerLevel level = (ServerLevel) first.m_9236_();
        AatroxEntity fighter = aatroxAt(level, 9500, 100, 9500);
        // Three hits with no armour are the three slashes, so the counter stops just before the
        // slam.
        hitsOn(first, 3);
        CompoundTag saved = fighter.m_20240_(new CompoundTag());
        fighter.m_146870_();
        assertEquals(3, saved.m_128451_("AatroxSlashCount"));

        // Loaded with three slashes done, its first blow is the slam.
        ServerPlayer second = toughPlayerAt(9600, 100, 9504, 0.0D);
        AatroxEntity loaded = LolEntities.AATROX.get().m_20615_(level);
        // The position is set after loading, because loading restores the saved position at z
        // 9500.
        loaded.m_20258_(saved);
        loaded.m_7678_(9600, 100, 9500, 0.0F, 0.0F);
        level.m_7967_(loaded);
        // The second player has no armour, so the slam lands at its raw damage.
        assertEquals(List.of(AatroxEntity.SLAM_DAMAGE), hitsOn(second, 1));
        assertFalse(loaded.m_21224_());
        loaded.m_146870_();
    }

    @Test
    void savedMidLeapItLoadsWithGravityBackOn() {
        ServerPlayer target = toughPlayerAt(9700, 100, 9704, 0.0D);
        AatroxEntity leaper = aatroxAt((ServerLevel) target.m_9236_(), 9700, 100, 9700);
        // The loop waits until gravity is switched off, which happens only mid-leap, for at most
        // 1000 ticks.
        for (int t = 0; t < 1000 && !leaper.m_20068_(); t++) TestGame.host().tick(1);
        assertTrue(leaper.m_20068_());
        CompoundTag saved = leaper.m_20240_(new CompoundTag());
        leaper.m_146870_();

        // It loads idle, so it must not float.
        AatroxEntity loaded = LolEntities.AATROX.get().m_20615_(target.m_9236_());
        loaded.m_20258_(saved);
        assertFalse(loaded.m_20068_());
    }
}
