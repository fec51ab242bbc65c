package com.fenronex.effect;

import com.fenronex.entity.LolEntities;
import com.fenronex.entity.OshirisEntity;
import com.fenronex.entity.OshirisOrbEntity;
import com.fenronex.entity.OshirisShockwaveEntity;
import com.fenronex.item.LolSpecialItems;
import com.fenronex.sound.LolSounds;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Oshiris boss hooks: damage scaling, drops, summoning and attack helpers.
 */
public final class OshirisBossHandler {

    /** Multiplier on the boss's max health for a killing hit (see onLivingHurt). */
    private static final float INSTANT_KILL_MULTIPLIER = 1000.0f;
    /**
     * Chance per qualifying enemy kill. A strict less-than compares it against a random float
     * drawn from the killer.
     */
    public static final float KEY_DROP_CHANCE = 0.02f;
    /** Overworld day cycle is 24000 ticks; the key can drop between these day times. */
    public static final long AFTERNOON_START = 6000L;
    /**
     * The end is exclusive. Day time 12000 no longer qualifies, so the window covers 6000 through
     * 11999.
     */
    public static final long AFTERNOON_END = 12000L;
    /** Height above the summoning block at which the boss spawns. */
    public static final double SUMMON_HEIGHT = 1.5;
    /**
     * Players within this distance of the spawned boss get the title. The check below compares
     * squared values: 64 × 64 = 4096.
     */
    public static final double BLUE_TEXT_RADIUS = 64.0;

    private OshirisBossHandler() {}

    /**
     * Damage dealt to a player by Oshiris while he has more health than the
     * victim is scaled far past the victim's remaining health.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (event.getAmount() <= 0) return;
        // Only hits whose source attributes them to an Oshiris count. The pattern also binds the
        // boss for the health comparison.
        if (!(event.getSource().m_7639_() instanceof OshirisEntity boss)) return;
        if (!(event.getEntity() instanceof Player victim)) return;
        // Equal health does not trigger the scaling. The boss must have strictly more health than
        // the victim.
        if (boss.m_21223_() <= victim.m_21223_()) return;

        // The result ignores the original amount and depends only on the boss's max health. For
        // example, a max of 300 sets the hit to 300000.
        event.setAmount(boss.m_21233_() * INSTANT_KILL_MULTIPLIER);
    }

    /**
     * Oshiris drops his item when killed by a player; enemies killed by a player
     * during the Overworld afternoon may drop the Twilight Key.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;

        // The boss returns before the key path, so it can never drop the Twilight Key. Killed
        // without a player, it drops nothing.
        if (victim instanceof OshirisEntity) {
            if (event.getSource().m_7639_() instanceof ServerPlayer) {
                victim.m_19983_(new ItemStack(LolSpecialItems.OSHIRIS_ABSOLUTE_CONFIDENCE.get()));
            }
            return;
        }

        if (!(victim instanceof Enemy)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer)) return;
        // Key drops are limited to this one level. The afternoon window below is measured on the
        // Overworld day cycle.
        if (!(victim.m_9236_() instanceof ServerLevel serverLevel) || serverLevel.m_46472_() != Level.f_46428_) return;

        // The double modulo keeps the result in 0..23999 even for a negative day time. For
        // example, 30000 gives 6000 and -1000 gives 23000.
        long dayTime = (serverLevel.m_46468_() % 24000L + 24000L) % 24000L;
        if (dayTime < AFTERNOON_START || dayTime >= AFTERNOON_END) return;
        if (killer.m_217043_().m_188501_() < KEY_DROP_CHANCE) {
            victim.m_19983_(new ItemStack(LolSpecialItems.TWILIGHT_KEY.get()));
        }
    }

    /**
     * Blows up and clears the block at pos, spawns the boss above it and announces it to nearby
     * players. A null summoner skips facing and targeting. The method always returns true.
     */
    public static boolean summonAt(ServerLevel level, BlockPos pos, @Nullable ServerPlayer summoner) {
        // The summoning block is destroyed in an explosion and cleared.
        level.m_254849_(null, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                3.0f, Level.ExplosionInteraction.MOB);
        // The block is cleared explicitly after the blast, so it is gone whatever the explosion
        // left.
        level.m_46597_(pos, Blocks.f_50016_.m_49966_());

        OshirisEntity boss = new OshirisEntity(LolEntities.OSHIRIS.get(), level);
        // Spawned slightly above the block.
        boss.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + SUMMON_HEIGHT, pos.m_123343_() + 0.5);
        // Face the summoner.
        if (summoner != null) {
            boss.m_7618_(EntityAnchorArgument.Anchor.EYES,
                    summoner.m_20182_());
        }

        level.m_7967_(boss);
        boss.playSpawnAnimation();
        // Creative and spectator summoners are not targeted.
        if (summoner != null && !summoner.m_7500_() && !summoner.m_5833_()) {
            boss.m_6710_(summoner);
        }

        Component message = Component.m_237115_("message.fenronex.oshiris_encounter")
                .m_130940_(ChatFormatting.BLUE);
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20280_(boss) <= BLUE_TEXT_RADIUS * BLUE_TEXT_RADIUS) {
                // The timing packet is sent before the text so the title uses 10, 70 and 20 ticks
                // of fade-in, stay and fade-out.
                player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
                player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(message));
            }
        }
        level.m_6263_(null, boss.m_20185_(), boss.m_20186_(), boss.m_20189_(),
                SoundEvents.f_12563_, SoundSource.HOSTILE, 3.0f, 1.0f);
        return true;
    }

    /* ---------------------------------------------------------------------------
     * Attack helpers
     * --------------------------------------------------------------------------- */

    /** One orb at the current target, if alive and within 20 blocks. */
    public static void fireRangedShot(ServerLevel level, OshirisEntity boss) {
        LivingEntity target = boss.m_5448_();
        // Exactly 20 blocks still fires. Only a greater distance, a missing target or a dead one
        // skips the shot.
        if (target == null || !target.m_6084_() || boss.m_20270_(target) > OshirisEntity.RANGED_RANGE) return;
        Vec3 origin = boss.m_146892_();
        Vec3 aim = target.m_146892_();
        // The direction is the target point minus the origin and is passed without normalizing, so
        // its length equals the distance.
        OshirisOrbEntity.fire(level, boss, origin, aim.m_82546_(origin));
    }

    /** One orb at each of up to the five nearest eligible players within 20 blocks. */
    public static void fireSpinBurst(ServerLevel level, OshirisEntity boss) {
        List<ServerPlayer> targets = level.m_45976_(ServerPlayer.class,
                boss.m_20191_().m_82400_(OshirisEntity.RANGED_RANGE));
        targets.removeIf(p -> !p.m_6084_() || p.m_7500_() || p.m_5833_());
        // Targets are sorted nearest first by squared distance. Only the first five receive orbs.
        targets.sort(Comparator.comparingDouble(boss::m_20280_));
        // With no eligible players this is zero and nothing fires.
        int count = Math.min(5, targets.size());
        Vec3 origin = boss.m_146892_();
        for (int i = 0; i < count; i++) {
            Vec3 aim = targets.get(i).m_146892_();
            OshirisOrbEntity.fire(level, boss, origin, aim.m_82546_(origin));
        }
    }

    /** Shockwave at the target's position, or 2.5 blocks in front of the boss without one. */
    public static void fireShockwave(ServerLevel level, OshirisEntity boss) {
        LivingEntity target = boss.m_5448_();
        Vec3 center;
        if (target != null) {
            // Y comes from the boss and X and Z from the target, so the shockwave sits at the
            // boss's height.
            center = new Vec3(target.m_20185_(), boss.m_20186_(), target.m_20189_());
        } else {
            Vec3 forward = Vec3.m_82498_(0.0F, boss.m_146908_());
            center = boss.m_20182_().m_82549_(forward.m_82490_(2.5D));
        }
        OshirisShockwaveEntity.spawn(level, boss, center, boss.m_146908_());
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                LolSounds.OSHIRIS_SHOCKWAVE.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
    }
}
