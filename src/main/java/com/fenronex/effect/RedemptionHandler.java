package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * Redemption (always active while wearing):
 * - Every 4s (80 ticks) heals the player for missing HP * 0.1 (floor 1 HP).
 * - At the same tick, deals a 3-block radius AoE around the player:
 *   every non-player LivingEntity in range takes (its max HP) * 0.01
 *   (floor 1).
 * - 1s (20 tick) particle burst following the heal/damage cast:
 *   small pink-red dust particles around the player's feet.
 * Passive only — no active, no charges.
 */
public final class RedemptionHandler {

    /**
     * Heal is max(1, missing * 0.10). At 20 max and 6 current, missing is 14 and the heal is 1.4.
     * At 19 of 20, the floor gives 1.
     */
    public static final float HEAL_MISSING_RATIO = 0.10f;   // 10% of missing HP
    public static final int TRIGGER_INTERVAL_TICKS = 80;    // 4s
    public static final double AREA_RADIUS = 3.0;          // 3-block radius
    /**
     * Damage is max(1, m_21233_ * 0.01). A value of 50 gives the floor 1, and 300 gives 3.
     */
    public static final float MAX_HEALTH_DAMAGE_RATIO = 0.01f; // 1%

    public static final int PARTICLE_DURATION_TICKS = 20;  // 1s animation window after each cast
    public static final int PARTICLE_INTERVAL_TICKS = 4;

    /**
     * Holds the tick at which each player's last cast began. An entry means a particle window may
     * still be open.
     */
    private static final Map<UUID, Integer> PARTICLE_START = new ConcurrentHashMap<>();

    private RedemptionHandler() {}

    private static Item item() {
        return LolItemsGenerated.REDEMPTION.get();
    }

    private static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, item());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        if (player.m_21224_()) {
            PARTICLE_START.remove(player.m_20148_());
            return;
        }
        // Removing the entry on unequip also cuts off a window that is still running.
        if (!isWearing(player)) {
            PARTICLE_START.remove(player.m_20148_());
            return;
        }

        // This is the player's own counter, so cast timing is per player and not on a shared
        // clock.
        int tick = player.f_19797_;

        // tick > 0 skips the very first tick, so casts happen at 80, 160 and so on. Heal runs
        // before damage, and the start is stored on the same tick so particles begin at once.
        if (tick > 0 && tick % TRIGGER_INTERVAL_TICKS == 0) {
            healMissing(player);
            dealAreaDamage(player);
            PARTICLE_START.put(player.m_20148_(), tick);
        }

        Integer start = PARTICLE_START.get(player.m_20148_());
        if (start != null) {
            // The window covers start to start+19. Since start is a multiple of 80, spawns land at
            // offsets 0, 4, 8, 12 and 16, which is five bursts.
            if (tick >= start && tick < start + PARTICLE_DURATION_TICKS) {
                if (tick % PARTICLE_INTERVAL_TICKS == 0) {
                    spawnParticles(player);
                }
            } else if (tick >= start + PARTICLE_DURATION_TICKS) {
                PARTICLE_START.remove(player.m_20148_());
            }
        }
    }

    private static void healMissing(Player player) {
        float missing = Math.max(0f, player.m_21233_() - player.m_21223_());
        float heal = Math.max(1f, missing * HEAL_MISSING_RATIO);
        player.m_5634_(heal);
    }

    private static void dealAreaDamage(Player player) {
        AABB box = player.m_20191_().m_82400_(AREA_RADIUS);
        List<LivingEntity> nearby = player.m_9236_().m_6443_(
                LivingEntity.class, box,
                e -> e != player && !(e instanceof Player) && e.m_6084_());

        double radiusSqr = AREA_RADIUS * AREA_RADIUS;
        for (LivingEntity entity : nearby) {
            // Comparing against radius squared (9) trims the cube-shaped query box down to a
            // sphere.
            if (player.m_20280_(entity) > radiusSqr) continue;
            float damage = Math.max(1f, entity.m_21233_() * MAX_HEALTH_DAMAGE_RATIO);
            LolExtraDamage.forceHurt(entity, damage);
        }
    }

    /**
     * Small pink-red particles spread around the player's feet.
     */
    private static void spawnParticles(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        // Pink/red tone (warm pink-red), small size.
        level.m_8767_(
                new DustParticleOptions(new Vector3f(1.0f, 0.6f, 0.6f), 1.0f),
                player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(),
                10, 0.6, 0.05, 0.6, 0.0);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears the window so no stale start remains under this UUID.
        PARTICLE_START.remove(event.getEntity().m_20148_());
    }
}
