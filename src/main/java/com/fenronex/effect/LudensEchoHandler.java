/*
 * Fires a one-shot projectile when a player wearing the LUDENS_ECHO item damages another entity
 * after its charge has run out, then re-arms the charge. CHARGE_TIMERS holds each player's charge
 * counter. The player tick handler seeds the counter at the configured length the first time it
 * sees the item equipped, then counts it down to 0. The damage handler fires only at 0 and resets
 * the counter to full. Fired waves go into WAVES, and the server tick handler moves them each
 * tick, explodes each one on its first contact and drops those that reach MAX_TICKS.
 */
package com.fenronex.effect;

import com.fenronex.cooldown.LolCooldownConfig;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.item.LolItemsGenerated;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

public final class LudensEchoHandler {

    public static final double RANGE = 30.0;
    public static final double EXPLOSION_RADIUS = 3.0;
    public static final float DAMAGE_RATIO = 1.0f;
    /**
     * At 20 ticks a second this is 30 per second, and over MAX_TICKS a wave covers at most 20 ×
     * 1.5 = 30, the same number as RANGE.
     */
    public static final double SPEED_PER_TICK = 1.5; // ~30 m/s
    public static final int MAX_TICKS = 20; // ~1.0 s lifetime
    /**
     * Widens the swept box by this much on every side, so a wave passing close to an entity still
     * counts as a hit.
     */
    public static final double COLLISION_INFLATE = 0.45;

    /**
     * Remaining charge ticks per player. A missing entry means the item has not been seen equipped
     * since the last reset, and 0 means the next qualifying hit fires.
     */
    private static final Map<UUID, Integer> CHARGE_TIMERS = new ConcurrentHashMap<>();
    /**
     * Waves in flight; each one carries its own level, so a single list serves them all.
     */
    private static final List<Wave> WAVES = new ArrayList<>();

    private LudensEchoHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player p = event.player;
        if (p.m_9236_().f_46443_) return;
        UUID uuid = p.m_20148_();

        // When m_21224_ holds, the counter and the item cooldown are dropped, so the next tick
        // with the item equipped seeds a full charge again.
        if (p.m_21224_()) {
            CHARGE_TIMERS.remove(uuid);
            LolCooldownManager.removeCooldown(p, LolItemsGenerated.LUDENS_ECHO.get());
            return;
        }

        Integer charge = CHARGE_TIMERS.get(uuid);
        // Arming happens only while the item is equipped. If ludensEchoChargeTicks returns 100,
        // the counter reaches 0 and the first wave becomes possible 100 ticks later.
        if (charge == null) {
            if (LolEquipmentEffects.hasEquipped(p, LolItemsGenerated.LUDENS_ECHO.get())) {
                int max = LolCooldownConfig.ludensEchoChargeTicks();
                CHARGE_TIMERS.put(uuid, max);
                LolCooldownManager.startCooldown(p, LolItemsGenerated.LUDENS_ECHO.get(), max);
            }
        } else if (charge > 0) {
            // The countdown runs whether or not the item is still worn and stops at 0, where the
            // counter waits for onLivingDamage.
            CHARGE_TIMERS.put(uuid, charge - 1);
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        LivingEntity victim = event.getEntity();
        float raw = event.getAmount();
        if (raw <= 0f) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        if (attacker == victim) return;
        if (!LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.LUDENS_ECHO.get())) return;

        Integer charge = CHARGE_TIMERS.get(attacker.m_20148_());
        // Fires only at exactly 0; a missing entry (never armed) also blocks firing.
        if (charge == null || charge > 0) return;
        if (!(attacker.m_9236_() instanceof ServerLevel level)) return;

        Vec3 startPos = attacker.m_146892_();
        Vec3 dir = victim.m_146892_().m_82546_(startPos);
        // If the vector from m_82546_ has m_82556_ below 1.0E-6, the hit is ignored without
        // consuming the charge.
        if (dir.m_82556_() < 1.0E-6) return;

        // Trigger charge + cooldown.
        int max = LolCooldownConfig.ludensEchoChargeTicks();
        // Resetting before the wave is queued means any further hit in the same tick sees a
        // non-zero counter and cannot fire a second wave.
        CHARGE_TIMERS.put(attacker.m_20148_(), max);
        LolCooldownManager.startCooldown(attacker, LolItemsGenerated.LUDENS_ECHO.get(), max);

        // Damage is fixed now at DAMAGE_RATIO × raw, e.g. 1.0 × 6 = 6 points, and dealt later to
        // each entity in the blast.
        WAVES.add(new Wave(level, attacker.m_20148_(), startPos, dir.m_82541_(),
                DAMAGE_RATIO * raw));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (WAVES.isEmpty()) return;

        // An explicit iterator lets finished waves be removed during the loop.
        Iterator<Wave> it = WAVES.iterator();
        while (it.hasNext()) {
            Wave w = it.next();
            // Counted before moving, so the lifetime check below includes this tick.
            w.ticksAlive++;

            Vec3 prevPos = w.pos;
            Vec3 nextPos = prevPos.m_82549_(w.direction.m_82490_(SPEED_PER_TICK));

            // The box spans the whole step from prevPos to nextPos, so a fast wave cannot pass
            // over a target between ticks. The filter excludes the owner by UUID.
            AABB sweep = new AABB(prevPos, nextPos).m_82400_(COLLISION_INFLATE);
            List<LivingEntity> hits = w.level.m_6443_(LivingEntity.class, sweep,
                    e -> e.m_6084_() && !e.m_20148_().equals(w.ownerUuid));

            // Any hit detonates at nextPos, the end of the step, not at the struck entity, and the
            // wave is removed without trail particles.
            if (!hits.isEmpty()) {
                explode(w.level, nextPos, w);
                it.remove();
                continue;
            }

            w.pos = nextPos;
            spawnWaveParticles(w.level, w.pos);

            // A wave that hits nothing moves 20 steps and is removed on its 20th tick without
            // exploding.
            if (w.ticksAlive >= MAX_TICKS) {
                it.remove();
            }
        }
    }

    /**
     * The box query is a cube of half-size r, and the m_20238_ test against rSqr (9 for r = 3)
     * trims its corners to a sphere. Every victim takes the same stored damage through
     * LolExtraDamage.forceHurt, whatever its distance.
     */
    private static void explode(ServerLevel level, Vec3 center, Wave wave) {
        double r = EXPLOSION_RADIUS;
        double rSqr = r * r;
        AABB aabb = new AABB(center, center).m_82400_(r);
        List<LivingEntity> victims = level.m_6443_(LivingEntity.class, aabb,
                e -> e.m_6084_()
                        && !e.m_20148_().equals(wave.ownerUuid)
                        && e.m_20238_(center) <= rSqr);

        for (LivingEntity v : victims) {
            LolExtraDamage.forceHurt(v, wave.damage);
        }
        spawnExplosionParticles(level, center);
    }

    /**
     * Called once per tick for each live wave that did not hit, so the trail is one burst per
     * step.
     */
    private static void spawnWaveParticles(ServerLevel level, Vec3 pos) {
        DustParticleOptions core = new DustParticleOptions(new Vector3f(0.55f, 0.15f, 0.95f), 1.4f);
        level.m_8767_(core, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
        DustParticleOptions halo = new DustParticleOptions(new Vector3f(0.7f, 0.35f, 1.0f), 0.8f);
        level.m_8767_(halo, pos.f_82479_, pos.f_82480_, pos.f_82481_, 4, 0.1, 0.1, 0.1, 0);
    }

    private static void spawnExplosionParticles(ServerLevel level, Vec3 center) {
        DustParticleOptions ring = new DustParticleOptions(new Vector3f(0.6f, 0.2f, 0.95f), 1.2f);
        level.m_8767_(ring, center.f_82479_, center.f_82480_, center.f_82481_, 50, 2.5, 2.5, 2.5, 0.05);
        level.m_8767_(ParticleTypes.f_123771_, center.f_82479_, center.f_82480_, center.f_82481_, 20, 2.0, 2.0, 2.0, 0.02);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only the counter is dropped; waves already in flight keep moving and still skip this
        // player's UUID.
        CHARGE_TIMERS.remove(event.getEntity().m_20148_());
    }

    /**
     * pos and ticksAlive change every server tick, and ticksAlive starts at 0. All other fields
     * are fixed when the wave is fired.
     */
    private static final class Wave {
        final ServerLevel level;
        final UUID ownerUuid;
        Vec3 pos;
        final Vec3 direction;
        final float damage;
        int ticksAlive;

        Wave(ServerLevel level, UUID ownerUuid, Vec3 start, Vec3 dir, float damage) {
            this.level = level;
            this.ownerUuid = ownerUuid;
            this.pos = start;
            this.direction = dir;
            this.damage = damage;
        }
    }
}
