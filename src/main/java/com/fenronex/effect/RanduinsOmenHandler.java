/*
 * Gives a player wearing the Randuin's Omen item flat bonuses to max health and armor, and slows
 * living attackers that hit the wearer until a per-target expiry passes. onPlayerTick reconciles
 * the two player modifiers at the end of each tick by comparing whether a fixed-UUID modifier is
 * present with whether the item is worn, so repeated ticks never stack it. onLivingAttack adds a
 * movement modifier to the attacker and records an expiry tick in the shared SLOWED map.
 * onServerTick walks SLOWED, drops entries, removes expired slows and draws frost particles.
 * cleanupPlayer strips the player bonuses when m_21224_ is true or on logout.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * Randuin's Omen (always active while wearing):
 * - +7 max HP
 * - +7 Armor
 * - When hit by any living entity, that entity is slowed by 27% for 8 seconds.
 */
public final class RanduinsOmenHandler {

    public static final double MAX_HEALTH_BONUS = 7.0;
    public static final double ARMOR_BONUS = 7.0;
    public static final double SLOW_RATIO = 0.27;
    /**
     * At 20 ticks per second this is the 8 seconds; applySlow adds it to the target level's game
     * time to get the expiry.
     */
    public static final int SLOW_TICKS = 160; // 8s

    /**
     * Fixed UUIDs let the code find its own modifier with m_22111_ and remove exactly that one
     * with m_22120_, and keep the three bonuses apart from each other.
     */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("e6f7a8b9-c0d1-4e2f-9a3b-4c5d6e7f8091");
    private static final UUID ARMOR_UUID = UUID.fromString("f7a8b9c0-d1e2-4f30-8b4c-5d6e7f8091a2");
    private static final UUID SLOW_UUID = UUID.fromString("a8b9c0d1-e2f3-4a41-9c5d-6e7f8091a2b3");

    /** Tracks currently-slowed entities and their expiry tick (game time of their level). */
    private static final Map<LivingEntity, Long> SLOWED = new ConcurrentHashMap<>();

    private RanduinsOmenHandler() {}

    private static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player,
                LolItemsGenerated.RANDUINS_OMEN.get());
    }

    // ------------------------------------------------------------------
    // Attribute management
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only the END phase reconciles each player once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        // Both bonuses are stripped here; once m_21224_ is false again, the next tick re-adds them
        // if the item is still worn.
        if (player.m_21224_()) {
            cleanupPlayer(player);
            return;
        }

        tickAttributes(player);
    }

    private static void tickAttributes(Player player) {
        // ── Max health ──
        AttributeInstance maxHp = player.m_21051_(Attributes.f_22276_);
        if (maxHp != null) {
            // Only a mismatch between has and want changes anything: wearing with the modifier
            // already present does nothing, so the 7 is never applied twice.
            boolean has = maxHp.m_22111_(MAX_HEALTH_UUID) != null;
            boolean want = isWearing(player);
            if (want && !has) {
                maxHp.m_22118_(new AttributeModifier(
                        MAX_HEALTH_UUID, "fenronex_randuins_omen_maxhp",
                        MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
                // Only on equip, current health rises by up to 7, capped at m_21233_. Removing the
                // item takes the 7 back.
                player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
            } else if (!want && has) {
                LolEquipmentEffects.removeMaxHealth(player, maxHp, MAX_HEALTH_UUID);
            }
        }

        // ── Armor ──
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            boolean has = armor.m_22111_(ARMOR_UUID) != null;
            boolean want = isWearing(player);
            if (want && !has) {
                armor.m_22118_(new AttributeModifier(
                        ARMOR_UUID, "fenronex_randuins_omen_armor",
                        ARMOR_BONUS, AttributeModifier.Operation.ADDITION));
            } else if (!want && has) {
                armor.m_22120_(ARMOR_UUID);
            }
        }
    }

    // ------------------------------------------------------------------
    // Hit reaction: slow the attacker
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!isWearing(player)) return;

        // Only a living source entity from m_7639_ can be slowed; the wearer hurting itself is
        // skipped at the next check.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker == player) return;

        applySlow(attacker);
    }

    private static void applySlow(LivingEntity target) {
        AttributeInstance move = target.m_21051_(Attributes.f_22279_);
        if (move == null) return;
        // Repeat hits never stack the slow, but the expiry is always refreshed: hits at game time
        // 1000 and 1100 move the expiry from 1160 to 1260.
        if (move.m_22111_(SLOW_UUID) == null) {
            // MULTIPLY_TOTAL with -0.27 scales the final movement value by 0.73.
            move.m_22118_(new AttributeModifier(
                    SLOW_UUID, "fenronex_randuins_omen_slow",
                    -SLOW_RATIO, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        // The expiry uses the target's own level time, matching the comparison onServerTick makes
        // against that same level.
        long expiresAt = target.m_9236_().m_46467_() + SLOW_TICKS;
        SLOWED.put(target, expiresAt);
    }

    // ------------------------------------------------------------------
    // Periodic: expire slows + spawn frost particles
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        // No work is done at all while nothing is slowed.
        if (server == null || SLOWED.isEmpty()) return;

        // This time from m_129783_ only sets the particle cadence; expiry is checked against each
        // target's own level.
        long now = server.m_129783_().m_46467_();
        boolean spawnThisTick = now % 4 == 0; // sparkle every 4 ticks

        var it = SLOWED.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            LivingEntity target = entry.getKey();
            // Entries whose target fails m_6084_ leave the map at once, ending their tracking and
            // particles.
            if (!target.m_6084_()) {
                it.remove();
                continue;
            }

            // Expiry is inclusive: an entry expiring at 1160 has its modifier removed at game time
            // 1160 and is dropped.
            if (target.m_9236_().m_46467_() >= entry.getValue()) {
                AttributeInstance move = target.m_21051_(Attributes.f_22279_);
                if (move != null) move.m_22120_(SLOW_UUID);
                it.remove();
                continue;
            }

            // Six dust particles are spread around the target at 0.6 of m_20206_ above m_20186_.
            if (spawnThisTick && target.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(
                        new DustParticleOptions(new Vector3f(0.55f, 0.75f, 1.0f), 1.0f),
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.6, target.m_20189_(),
                        6, 0.3, 0.25, 0.3, 0.0);
            }
        }
    }

    // ------------------------------------------------------------------
    // Cleanup
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) cleanupPlayer(sp);
    }

    /**
     * Both player bonuses are removed whether or not they are present; SLOWED entries are left
     * untouched.
     */
    private static void cleanupPlayer(Player player) {
        AttributeInstance maxHp = player.m_21051_(Attributes.f_22276_);
        if (maxHp != null) LolEquipmentEffects.removeMaxHealth(player, maxHp, MAX_HEALTH_UUID);
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) armor.m_22120_(ARMOR_UUID);
    }
}
