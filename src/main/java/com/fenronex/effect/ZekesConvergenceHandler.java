package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * Runtime side of Zeke's Convergence.
 *
 * <p>When the player is wearing the item, the player's {@code minecraft:generic.max_health},
 * {@code minecraft:generic.armor}, and {@code minecraft:generic.armor_toughness} each receive a
 * +{@link #MAX_HEALTH_BONUS} / +{@link #ARMOR_BONUS} / +{@link #TOUGHNESS_BONUS}
 * {@link AttributeModifier.Operation#ADDITION} modifier via a stable {@link UUID}
 * (re-applied / removed each server tick based on equip state).
 *
 * <p>Sprint aura: while the player is sprinting (and for {@link #SPRINT_WINDOW_TICKS}
 * after they stop sprinting) they are considered "burning". While burning, every
 * {@link #DAMAGE_INTERVAL_TICKS} ticks they deal {@link #AREA_DAMAGE} HP of damage
 * to all non-player living entities within {@link #AREA_RADIUS} blocks, and dust
 * particles are emitted around them at a fixed cadence.
 *
 * <p>State is per-player and reset on logout / death; client-side ticks are ignored.
 */
public final class ZekesConvergenceHandler {

    /** Size of the flat max-health bonus while wearing the item (HP). */
    public static final double MAX_HEALTH_BONUS = 6.0d;
    /** Size of the flat armor bonus while wearing the item. */
    public static final double ARMOR_BONUS = 5.0d;
    /** Size of the flat armor-toughness bonus while wearing the item. */
    public static final double TOUGHNESS_BONUS = 5.0d;

    /** Sprint-aura radius, in blocks. */
    public static final double AREA_RADIUS = 3.0d;
    /** HP lost per area hit. */
    public static final float AREA_DAMAGE = 5.0f;
    /** Area-damage cadence, in ticks. */
    public static final int DAMAGE_INTERVAL_TICKS = 20;
    /** How long after the player stops sprinting the aura keeps damaging. */
    public static final int SPRINT_WINDOW_TICKS = 20;
    /** Particle cadence, in ticks. */
    public static final int PARTICLE_INTERVAL_TICKS = 4;

    /**
     * The has-checks and removals match modifiers by these UUIDs alone. Changing one leaves
     * modifiers added under the old ID in place, with nothing here to remove them.
     */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("7f6e5d4c-3b2a-4190-8c7d-6e5f4a3b2c1d");
    private static final UUID ARMOR_UUID = UUID.fromString("8a7b6c5d-4e3f-4210-9d8c-7e6f5a4b3c2d");
    private static final UUID TOUGHNESS_UUID = UUID.fromString("9b8c7d6e-5f4a-4321-a0b9-8c7d6e5f4a3b");

    /**
     * Keyed by player UUID. An entry exists only while the item is worn and the player is
     * sprinting or still inside the post-sprint window.
     */
    private static final Map<UUID, BurnState> STATES = new ConcurrentHashMap<>();

    private ZekesConvergenceHandler() {}

    private static Item item() {
        return LolItemsGenerated.ZEKES_CONVERGENCE.get();
    }

    private static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, item());
    }

    private static final class BurnState {
        /** Tick at which the burn window (post-sprint tail) ends. */
        private long expireTick;
        /** Next tick at which area-damage should fire (only relevant while burning). */
        private long nextDamageTick;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs on the END phase only, so each player is processed once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        if (player.m_9236_().f_46443_) {
            return;
        }
        UUID uuid = player.m_20148_();
        // Cleanup strips the modifiers and returns before tickAttributes, so nothing is re-added
        // while this branch holds. They come back on the first later tick that reaches
        // tickAttributes while the item is worn.
        if (player.m_21224_()) {
            cleanup(player);
            return;
        }

        // Flat bonuses: maintained so they exist only while worn.
        tickAttributes(player);

        boolean wearing = isWearing(player);
        long now = player.m_9236_().m_46467_();

        // tickAttributes already ran above, so taking the item off removes the bonuses before this
        // return. Dropping the state means the next sprint starts with an immediate pulse.
        if (!wearing) {
            STATES.remove(uuid);
            return;
        }

        boolean sprinting = player.m_20142_();
        BurnState state = STATES.get(uuid);

        if (sprinting) {
            if (state == null) {
                state = new BurnState();
                // First burn tick fires immediately.
                state.nextDamageTick = now;
                STATES.put(uuid, state);
            }
            // Refreshed every sprinting tick. Example: a last sprinting tick of 100 gives
            // expireTick 120, so the aura keeps running on ticks 101 to 119 and the state is
            // dropped at 120.
            state.expireTick = now + SPRINT_WINDOW_TICKS;
        } else {
            // A sprint resumed before expiry reuses the state and its nextDamageTick, so toggling
            // sprint cannot pulse more often than every DAMAGE_INTERVAL_TICKS.
            if (state == null || now >= state.expireTick) {
                STATES.remove(uuid);
                return;
            }
        }

        // Burning here: tick the area-damage pulse and the particle ring.
        if (now >= state.nextDamageTick) {
            dealAreaDamage(player);
            state.nextDamageTick = now + DAMAGE_INTERVAL_TICKS;
        }
        // Keyed to absolute time, not to burn start, so the first burst can lag up to three ticks
        // behind the first pulse.
        if ((now % PARTICLE_INTERVAL_TICKS) == 0L) {
            spawnParticles(player);
        }
    }

    /**
     * Each attribute is reconciled on its own: add only when missing, remove only when present.
     * Repeated ticks never stack a second modifier.
     */
    private static void tickAttributes(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            boolean has = maxHealth.m_22111_(MAX_HEALTH_UUID) != null;
            boolean want = isWearing(player);
            if (want && !has) {
                maxHealth.m_22118_(new AttributeModifier(
                        MAX_HEALTH_UUID, "fenronex_zekes_maxhp", MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
                // Each time the modifier is added, the value read by m_21223_ grows by the bonus,
                // capped at m_21233_. Removal takes it back.
                player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
            } else if (!want && has) {
                LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
            }
        }

        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            boolean has = armor.m_22111_(ARMOR_UUID) != null;
            boolean want = isWearing(player);
            if (want && !has) {
                armor.m_22118_(new AttributeModifier(
                        ARMOR_UUID, "fenronex_zekes_armor", ARMOR_BONUS, AttributeModifier.Operation.ADDITION));
            } else if (!want && has) {
                armor.m_22120_(ARMOR_UUID);
            }
        }

        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
        if (toughness != null) {
            boolean has = toughness.m_22111_(TOUGHNESS_UUID) != null;
            boolean want = isWearing(player);
            if (want && !has) {
                toughness.m_22118_(new AttributeModifier(
                        TOUGHNESS_UUID, "fenronex_zekes_toughness", TOUGHNESS_BONUS, AttributeModifier.Operation.ADDITION));
            } else if (!want && has) {
                toughness.m_22120_(TOUGHNESS_UUID);
            }
        }
    }

    private static void dealAreaDamage(Player player) {
        // The box is inflated by the radius. The squared-distance check below trims its corners,
        // comparing against 9.0 for a radius of 3.
        AABB area = player.m_20191_().m_82400_(AREA_RADIUS);
        // Every Player, the wearer included, is excluded, so only non-player targets are hit.
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area,
                e -> e != player && !(e instanceof Player) && e.m_6084_());
        double radiusSqr = AREA_RADIUS * AREA_RADIUS;
        for (LivingEntity target : targets) {
            if (player.m_20280_(target) > radiusSqr) {
                continue;
            }
            LolExtraDamage.forceHurt(target, AREA_DAMAGE);
        }
    }

    private static void spawnParticles(Player player) {
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    new DustParticleOptions(new Vector3f(1.0f, 0.0f, 0.0f), 1.0f),
                    player.m_20185_(),
                    player.m_20186_() + 1.0d,
                    player.m_20189_(),
                    12,
                    AREA_RADIUS,
                    1.0d,
                    AREA_RADIUS,
                    0.0d);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        cleanup(event.getEntity());
    }

    private static void cleanup(Player player) {
        STATES.remove(player.m_20148_());
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(ARMOR_UUID);
        }
        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
        if (toughness != null) {
            toughness.m_22120_(TOUGHNESS_UUID);
        }
    }
}
