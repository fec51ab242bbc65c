/*
 * Drives the Oshiris boss and its orb in a running test game: summoning with the key or the spawn
 * egg, the title sent to nearby players, its orb, spin and shockwave timing, its conditional
 * lethal hit, its drop and death animation, and the key's chance to drop from enemies killed by
 * players. Helpers place players and the boss, list the triggers fired on the boss's "Main"
 * animation controller, count item entities near a point, and scan a player's sent packets for the
 * encounter title. Several tests set the boss to 1 health so its lethal-hit rule stays off and
 * only its normal damage shows.
 */
package com.fenronex.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.block.LolBlocks;
import com.fenronex.effect.LolEquipmentDropHandler;
import com.fenronex.item.LolSpecialItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class OshirisTest {

    /**
     * TestGame.join adds a fresh player, which is then moved to the given spot.
     */
    private static ServerPlayer playerAt(double x, double y, double z) {
        ServerPlayer player = TestGame.join();
        player.m_6034_(x, y, z);
        return player;
    }

    /**
     * The boss is built directly from its entity type and added at the given spot, facing yaw 0.
     */
    private static OshirisEntity oshirisAt(ServerLevel level, double x, double y, double z) {
        OshirisEntity boss = new OshirisEntity(LolEntities.OSHIRIS.get(), level);
        boss.m_7678_(x, y, z, 0.0F, 0.0F);
        level.m_7967_(boss);
        return boss;
    }

    /**
     * A cube of half-width r around the block's corner coordinates.
     */
    private static AABB box(BlockPos pos, double r) {
        return new AABB(pos.m_123341_() - r, pos.m_123342_() - r, pos.m_123343_() - r,
                pos.m_123341_() + r, pos.m_123342_() + r, pos.m_123343_() + r);
    }

    private static List<String> triggered(OshirisEntity boss) {
        return boss.getAnimatableManager().getController("Main").getTriggerHistory();
    }

    /**
     * The box reaches 5 blocks up but only 3 down, which leaves room for drops that start above
     * the point.
     */
    private static long drops(ServerLevel level, double x, double y, double z, Item item) {
        return level.m_45976_(ItemEntity.class, new AABB(x - 3, y - 3, z - 3, x + 3, y + 5, z + 3)).stream()
                .filter(e -> e.m_32055_().m_41720_() == item).count();
    }

    private static boolean sawEncounterTitle(ServerPlayer player) {
        return player.f_8906_.getSentPackets().stream().anyMatch(p -> p instanceof ClientboundSetTitleTextPacket t
                && t.text().getString().equals("message.fenronex.oshiris_encounter"));
    }

    @Test
    void summoningAnnouncesTheEncounterNearbyAndTheEggAlsoSummonsOne() {
        // The near player is 40 blocks from the summoner and the far one is 100, so the title's
        // reach lies between those distances.
        ServerPlayer summoner = playerAt(5000, 64, 5000);
        ServerPlayer near = playerAt(5040, 64, 5000);
        ServerPlayer far = playerAt(5100, 64, 5000);
        ServerLevel level = (ServerLevel) summoner.m_9236_();
        BlockPos statue = new BlockPos(5000, 64, 5003);
        level.m_46597_(statue, LolBlocks.OSHIRIS_STATUE.get().m_49966_());
        ItemStack key = new ItemStack(LolSpecialItems.TWILIGHT_KEY.get());
        key.useOn(new UseOnContext(level, summoner, InteractionHand.MAIN_HAND, key, statue));
        assertTrue(sawEncounterTitle(summoner));
        assertTrue(sawEncounterTitle(near));
        assertTrue(!sawEncounterTitle(far));

        BlockPos ground = new BlockPos(5000, 64, 5100);
        ItemStack egg = new ItemStack(LolSpecialItems.OSHIRIS_SPAWN_EGG.get());
        egg.useOn(new UseOnContext(level, summoner, InteractionHand.MAIN_HAND, egg, ground));
        List<OshirisEntity> spawned = level.m_45976_(OshirisEntity.class, box(ground, 3));
        assertEquals(1, spawned.size());
        // The egg is emptied, so a single use consumes it for a survival player.
        assertTrue(egg.m_41619_());
        // The summoned boss's exact spot is not known, so every Oshiris within 5 blocks of the
        // statue is discarded.
        level.m_45976_(OshirisEntity.class, box(statue, 5)).forEach(OshirisEntity::m_146870_);
        spawned.forEach(OshirisEntity::m_146870_);
    }

    @Test
    void itFiresAnOrbAtTheNearestPlayerEveryHundredTicksAndEveryFourthActionIsASpin() {
        // The target is 12 blocks east and the other player 16 blocks south, so the target is the
        // nearest player.
        ServerPlayer target = playerAt(5512, 100, 5500);
        ServerPlayer other = playerAt(5500, 100, 5516);
        OshirisEntity boss = oshirisAt((ServerLevel) target.m_9236_(), 5500, 101, 5500);
        // Below the players' health, so the orbs deal their own damage rather than a lethal one.
        boss.m_21153_(1.0F);

        TestGame.host().tick(30);
        assertSame(target, boss.m_5448_());
        // One orb has landed by tick 30; 20 falling to 16 means 4 per orb.
        assertEquals(16.0F, target.m_21223_());
        TestGame.host().tick(70);
        // At tick 100 nothing further has landed, so the next orb comes later.
        assertEquals(16.0F, target.m_21223_());
        TestGame.host().tick(240);
        // Three orbs at the target, then the spin sends one to each player in range.
        assertEquals(4.0F, target.m_21223_());
        assertEquals(16.0F, other.m_21223_());
        assertEquals(List.of("bloom", "bloom", "bloom", "spin"), triggered(boss));
        // A player turned creative is dropped as its target.
        target.setGameMode(GameType.CREATIVE);
        TestGame.host().tick(1);
        assertNotSame(target, boss.m_5448_());
        boss.m_146870_();
    }

    @Test
    void withinThreeBlocksItsShockwaveHitsWhatItCoversTwice() {
        // The target is 2 blocks from the boss; the other player is sqrt(4 + 9), about 3.6 blocks
        // off, outside the three-block reach.
        ServerPlayer target = playerAt(6002, 100, 6000);
        ServerPlayer aside = playerAt(6002, 100, 6003);
        OshirisEntity boss = oshirisAt((ServerLevel) target.m_9236_(), 6000, 101, 6000);
        boss.m_21153_(1.0F);

        TestGame.host().tick(40);
        assertEquals(List.of("attack"), triggered(boss));
        // Two hits of 3.5 take the target from 20 to 13.
        assertEquals(20.0F - 2 * 3.5F, target.m_21223_());
        assertEquals(20.0F, aside.m_21223_());
        boss.m_146870_();
    }

    @Test
    void itsHitIsLethalOnlyWhileItHasMoreHealthThanTheVictim() {
        ServerPlayer weaker = playerAt(6500, 100, 6500);
        // The boss stands 50 blocks above the player, so only the direct doHurtTarget calls reach
        // the player.
        OshirisEntity boss = oshirisAt((ServerLevel) weaker.m_9236_(), 6500, 150, 6500);
        boss.doHurtTarget(weaker);
        assertTrue(weaker.m_21224_());

        ServerPlayer healthier = playerAt(6500, 100, 6500);
        // At 20 the boss's health equals the victim's, which is not more, so the hit deals only
        // its attack damage.
        boss.m_21153_(20.0F);
        boss.doHurtTarget(healthier);
        assertEquals(20.0F - (float) OshirisEntity.ATTACK_DAMAGE, healthier.m_21223_());
        boss.m_146870_();
    }

    @Test
    void killedByAPlayerItDropsAbsoluteConfidenceAndPlaysItsDeath() {
        ServerPlayer killer = playerAt(7000, 100, 7030);
        ServerLevel level = (ServerLevel) killer.m_9236_();
        Item sword = LolSpecialItems.OSHIRIS_ABSOLUTE_CONFIDENCE.get();
        OshirisEntity slain = oshirisAt(level, 7000, 100, 7000);
        slain.m_21153_(1.0F);
        // The killer is 30 blocks away; only the damage source ties the kill to the player.
        slain.m_6469_(slain.m_269291_().playerAttack(killer), 100.0F);
        assertEquals(1, drops(level, 7000, 100, 7000, sword));
        assertTrue(triggered(slain).contains("death"));
        // The boss is removed only after 60 ticks, which leaves time for the death animation.
        TestGame.host().tick(60);
        assertTrue(slain.m_213877_());

        OshirisEntity fallen = oshirisAt(level, 7000, 100, 7100);
        fallen.m_21153_(1.0F);
        // A generic source has no player behind it, so no sword drops.
        fallen.m_6469_(fallen.m_269291_().generic(), 100.0F);
        assertEquals(0, drops(level, 7000, 100, 7100, sword));
    }

    @Test
    void anOrbAtHeadHeightStrikesAFoeStandingJustBeforeAWall() {
        ServerPlayer owner = playerAt(7600, 100, 7600);
        ServerLevel level = (ServerLevel) owner.m_9236_();
        // TestGame.foe places the foe 4.5 blocks along the owner's x axis, per the wall comment.
        TestGame.Foe foe = TestGame.foe(owner, 4.5);
        // The wall's face is half a block past the foe's feet; the orb meets the foe first.
        level.m_46597_(new BlockPos(7605, 101, 7600), Blocks.f_50298_.m_49966_());
        // Fired from 1.5 blocks short of the foe and travelling along +x, at the foe's head
        // height.
        OshirisOrbEntity.fire(level, owner, new Vec3(7603, 101.5, 7600), new Vec3(1, 0, 0));
        TestGame.host().tick(1);
        assertEquals(20.0F - OshirisOrbEntity.DAMAGE, foe.m_21223_());
    }

    @Test
    void anEnemyKilledByAPlayerOnAnOverworldAfternoonDropsTheKeyOnATwoPercentRoll() {
        ServerPlayer killer = playerAt(7500, 100, 7500);
        ServerLevel level = (ServerLevel) killer.m_9236_();
        // Both seeds are found by searching, so the test does not rely on any particular seed's
        // output.
        long lucky = seedWhoseFirstFloat(true);
        long unlucky = seedWhoseFirstFloat(false);
        Item key = LolSpecialItems.TWILIGHT_KEY.get();

        long dayTime = level.m_46468_();
        // 6000 lets the roll decide; 12000 blocks even a lucky seed.
        level.setDayTime(6000);
        // Each victim stands at a different distance (2, 12, 22), so the 3-block drop boxes never
        // overlap.
        assertEquals(1, killWithSeed(killer, 2, lucky, key));
        assertEquals(0, killWithSeed(killer, 12, unlucky, key));
        level.setDayTime(12000);
        assertEquals(0, killWithSeed(killer, 22, lucky, key));
        // The level's day time is put back so later tests see the original time.
        level.setDayTime(dayTime);
    }

    /** A seed whose first float falls under the 2% key chance (or not). */
    private static long seedWhoseFirstFloat(boolean under) {
        // This counts up from 0 and returns the first seed whose two draws fit, so a seed meeting
        // the condition is assumed to exist.
        for (long seed = 0; ; seed++) {
            // The equipment-drop roll draws from the killer's random first; it must miss.
            RandomSource random = RandomSource.m_216335_(seed);
            // The comparison binds before ==, so the second condition reads (draw < 0.02) ==
            // under.
            if (random.m_188501_() >= LolEquipmentDropHandler.dropChance(0)
                    && random.m_188501_() < 0.02F == under) return seed;
        }
    }

    private static long killWithSeed(ServerPlayer killer, double dx, long seed, Item key) {
        TestGame.Foe victim = TestGame.foe(killer, dx);
        // The seed goes onto the killer's random just before the kill, so the kill's rolls read
        // exactly the draws checked in seedWhoseFirstFloat.
        killer.m_217043_().m_188584_(seed);
        victim.m_6469_(victim.m_269291_().playerAttack(killer), 100.0F);
        assertTrue(victim.m_21224_());
        return drops((ServerLevel) killer.m_9236_(), victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), key);
    }
}
