/*
 * When a player wearing Runaan's Hurricane deals positive damage, up to two spheres are launched
 * from the attacker's m_146892_ point toward the nearest Enemy entities within 20 blocks, other
 * than the entity just damaged. onLivingDamage queues Sphere objects in the shared SPHERES list.
 * onServerTick moves each sphere 1.5 blocks per tick in a fixed straight line and sweeps the step
 * for a living entity other than the owner. On a hit it deals half the triggering damage through
 * LolExtraDamage.forceHurt and removes the sphere; otherwise the sphere is removed after 20 ticks.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * Runaan's Hurricane (always active while equipped):
 * On hitting a target, summon up to 2 arcane spheres. Each sphere:
 * - targets enemies within 20 blocks, speed = 1.5 blocks/tick.
 * - deals 50% of the damage dealt by the triggering hit.
 * - prioritizes the two closest enemies within 20 blocks (besides the
 *   current target).
 * - despawns when it hits a living entity other than its owner, or after 20 ticks.
 */
public final class RunaansHurricaneHandler {

    /**
     * With SPEED_PER_TICK and MAX_TICKS a sphere travels at most 20 × 1.5 = 30 blocks, farther
     * than this targeting range.
     */
    public static final double RANGE = 20.0;
    public static final int SPHERES_PER_ATTACK = 2;
    public static final float DAMAGE_RATIO = 0.5f;
    public static final double SPEED_PER_TICK = 1.5;
    public static final int MAX_TICKS = 20; // ~1s max lifetime
    /**
     * Grows the sweep box by 0.45 blocks on every side, so entities near the path count as hits.
     */
    public static final double COLLISION_INFLATE = 0.45;

    /**
     * Live spheres are added only by onLivingDamage and are advanced and removed only through
     * onServerTick's iterator.
     */
    private static final List<Sphere> SPHERES = new ArrayList<>();

    private RunaansHurricaneHandler() {}

    // ------------------------------------------------------------------
    // Trigger: on hit
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        LivingEntity target = event.getEntity();
        float dmg = event.getAmount();
        // Zero or negative damage spawns nothing, so every sphere carries positive damage.
        if (dmg <= 0f) return;

        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        if (attacker == target) return;
        if (!LolEquipmentEffects.hasEquipped(attacker,
                LolItemsGenerated.RUNAANS_HURRICANE.get())) return;

        if (!(attacker.m_9236_() instanceof ServerLevel level)) return;

        // Find up to 2 closest enemies within RANGE (excluding the current target).
        List<LivingEntity> candidates = level.m_6443_(LivingEntity.class,
                attacker.m_20191_().m_82400_(RANGE),
                e -> e instanceof Enemy && e.m_6084_()
                        && attacker.m_20280_(e) <= RANGE * RANGE);

        // Copying gives a list this method can remove from and sort without touching the one
        // m_6443_ returned.
        java.util.List<LivingEntity> valid = new java.util.ArrayList<>(candidates);
        // Removal is by equality, and is a no-op if the damaged entity was not among the
        // candidates, for example when it is not an Enemy.
        valid.remove(target);

        if (valid.isEmpty()) return;
        // Ascending squared distance: enemies at 9, 4 and 100 make the spheres go to the ones at 4
        // and then 9.
        valid.sort(java.util.Comparator.comparingDouble(attacker::m_20280_));
        Vec3 origin = attacker.m_146892_();
        // With only one valid enemy, one sphere spawns.
        int spawnCount = Math.min(SPHERES_PER_ATTACK, valid.size());
        // An 8-damage hit gives each sphere 4.
        float sphereDamage = dmg * DAMAGE_RATIO;
        for (int i = 0; i < spawnCount; i++) {
            // Direction is fixed at spawn, so a sphere flies toward where the enemy was and does
            // not follow it.
            Vec3 dir = valid.get(i).m_146892_().m_82546_(origin);
            // A near-zero vector cannot be normalized, so that sphere is skipped and fewer may
            // spawn.
            if (dir.m_82556_() < 1.0e-6) continue;
            SPHERES.add(new Sphere(level, attacker.m_20148_(), origin,
                    dir.m_82541_(), sphereDamage));
        }
    }

    // ------------------------------------------------------------------
    // Projectile tick
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (SPHERES.isEmpty()) return;

        Iterator<Sphere> it = SPHERES.iterator();
        while (it.hasNext()) {
            Sphere s = it.next();
            // Counting before the move makes the 20th advance the last.
            s.ticksAlive++;

            Vec3 from = s.pos;
            Vec3 step = s.direction.m_82490_(SPEED_PER_TICK);
            Vec3 to = from.m_82549_(step);

            // Collision sweep: find a non-owner living entity on the segment.
            AABB sweep = new AABB(from, to).m_82400_(COLLISION_INFLATE);
            // Any living non-owner entity can be hit, not just Enemy ones, so a sphere may strike
            // something other than its aim.
            java.util.List<LivingEntity> hits = s.level.m_6443_(LivingEntity.class,
                    sweep,
                    e -> e.m_6084_() && !e.m_20148_().equals(s.ownerUuid));
            if (!hits.isEmpty()) {
                // Pick the one nearest to the segment start.
                hits.sort(java.util.Comparator.comparingDouble(e -> e.m_20238_(from)));
                LivingEntity hitTarget = hits.get(0);
                // The burst is drawn at the step's end point, not at the hit entity.
                spawnHitBurst(s.level, to);
                LolExtraDamage.forceHurt(hitTarget, s.damage);
                it.remove();
                continue;
            }

            // Position advances only when nothing was hit on this step.
            s.pos = to;
            spawnSphereParticles(s.level, s.pos);

            // Checked after the move, so a sphere that never hits makes exactly MAX_TICKS moves.
            if (s.ticksAlive >= MAX_TICKS) {
                it.remove();
            }
        }
    }

    /** Spawns a small "core" of a golden sphere — sparkle particles. */
    private static void spawnSphereParticles(ServerLevel level, Vec3 pos) {
        // Golden/arcane: warm yellow dust.
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(1.0f, 0.78f, 0.05f), 1.4f);
        level.m_8767_(dust, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        // A faint trail for flair.
        level.m_8767_(
                new DustParticleOptions(new Vector3f(1.0f, 0.85f, 0.2f), 0.8f),
                pos.f_82479_, pos.f_82480_, pos.f_82481_, 4, 0.1, 0.1, 0.1, 0.0);
    }

    private static void spawnHitBurst(ServerLevel level, Vec3 pos) {
        level.m_8767_(
                new DustParticleOptions(new Vector3f(1.0f, 0.8f, 0.1f), 1.0f),
                pos.f_82479_, pos.f_82480_, pos.f_82481_, 10, 0.25, 0.25, 0.25, 0.05);
    }

    // ------------------------------------------------------------------
    // Inner classes
    // ------------------------------------------------------------------

    private static final class Sphere {
        /**
         * Captured from the attacker at spawn, so all sweeps and particles stay in that level.
         */
        final ServerLevel level;
        final UUID ownerUuid;
        Vec3 pos;
        final Vec3 direction;
        /**
         * Fixed at spawn as DAMAGE_RATIO times the triggering hit.
         */
        final float damage;
        int ticksAlive;

        Sphere(ServerLevel level, UUID ownerUuid, Vec3 origin, Vec3 direction, float damage) {
            this.level = level;
            this.ownerUuid = ownerUuid;
            this.pos = origin;
            this.direction = direction;
            this.damage = damage;
        }
    }
}
