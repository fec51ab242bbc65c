package com.fenronex.effect;

import com.fenronex.cooldown.LolCooldownConfig;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.item.LolItemsGenerated;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Protoplasm Harness.
 *
 * <p>Passive: +12 max health while equipped. Active: when a tick finds the
 * wearer below 35% health and the item has no cooldown state, the harness
 * activates for 8 s (160 ticks):
 * <ul>
 *   <li>+8 armor and +8 armor toughness for the duration;</li>
 *   <li>restores {@code 2 + 7.5% of max health} per second;</li>
 *   <li>then a cooldown of the configured refresh time minus the active duration starts.</li>
 * </ul>
 *
 * <p>Timing is kept in per-player maps and driven from the player tick.
 */
public final class ProtoplasmHarnessHandler {

    public static final double MAX_HEALTH_BONUS = 12.0;
    public static final float HEALTH_THRESHOLD_RATIO = 0.35f;
    /** Active length: 160 ticks (8 s). */
    public static final int EFFECT_DURATION_TICKS = 160;
    /** Flat armor bonus while active. */
    public static final double ARMOR_BONUS = 8.0;
    public static final double TOUGHNESS_BONUS = 8.0;
    /** Healing: flat 2 + 7.5% of the wearer's max health, every second. */
    public static final double HEAL_FLAT = 2.0;
    public static final float HEAL_MAX_HEALTH_RATIO = 0.075f;
    /** Heal tick interval: once per second (20 ticks). */
    private static final int HEAL_INTERVAL_TICKS = 20;

    /**
     * Each modifier has its own UUID, so it can be checked and removed on its own.
     */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("2f3a4b5c-6d7e-4f80-9012-3456789abcde");
    private static final UUID ARMOR_UUID = UUID.fromString("3a4b5c6d-7e8f-4a91-8123-456789abcdef");
    private static final UUID TOUGHNESS_UUID = UUID.fromString("4b5c6d7e-8f90-4b02-9234-56789abcdef0");

    /** Active-phase end time per player (absent = not active). */
    private static final Map<UUID, Long> ACTIVE_UNTIL = new ConcurrentHashMap<>();
    /** Next heal-tick timestamp per player. */
    private static final Map<UUID, Long> NEXT_HEAL = new ConcurrentHashMap<>();

    private ProtoplasmHarnessHandler() {}

    private static Item item() {
        return LolItemsGenerated.PROTOPLASM_HARNESS.get();
    }

    /** Current overworld game time, or 0 without a server. */
    private static long now(Player player) {
        // All timestamps come from this one clock, so they stay comparable across dimensions.
        // Without a server, 0 freezes the timers.
        return player.m_20194_() == null ? 0L : player.m_20194_().m_129783_().m_46467_();
    }

    /** Whether the harness is equipped. */
    public static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, item());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase runs, so each tick advances the cycle once.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        // Dead players are fully reset: no active phase or cooldown carries across a death.
        if (player.m_21224_()) {
            // Death returns before tickMaxHealth, so the max-health modifier is left as it is.
            ACTIVE_UNTIL.remove(player.m_20148_());
            NEXT_HEAL.remove(player.m_20148_());
            LolCooldownManager.removeCooldown(player, item());
            removeActiveModifiers(player);
            return;
        }

        // Max health is updated first, so on the equip tick the 35% threshold already includes the
        // +12.
        tickMaxHealth(player);
        tickEffectCycle(player);
    }

    /** +12 max health while equipped. */
    private static void tickMaxHealth(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return;
        boolean wear = isWearing(player);
        boolean has = maxHealth.m_22111_(MAX_HEALTH_UUID) != null;
        if (wear && !has) {
            maxHealth.m_22118_(new AttributeModifier(MAX_HEALTH_UUID,
                    "fenronex_protoplasm_harness_maxhp", MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
            player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
        } else if (!wear && has) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
        }
    }

    /** Active phase: entry trigger, the 8 s window, and the 1 Hz heal. */
    private static void tickEffectCycle(Player player) {
        UUID uuid = player.m_20148_();
        boolean wear = isWearing(player);
        long now = now(player);

        // Unequipping strips armor and stops heals but keeps ACTIVE_UNTIL, so the phase still
        // expires and the cooldown starts on schedule.
        if (!wear) {
            removeActiveModifiers(player);
            NEXT_HEAL.remove(uuid);
        }

        // Active-phase end: effect expires, cooldown begins.
        Long until = ACTIVE_UNTIL.get(uuid);
        // With >=, the phase ends exactly 160 ticks after entry.
        if (until != null && now >= until) {
            ACTIVE_UNTIL.remove(uuid);
            NEXT_HEAL.remove(uuid);
            removeActiveModifiers(player);
            LolCooldownManager.startCooldown(player, item(),
                    Math.max(0, LolCooldownConfig.protoplasmHarnessRefreshTicks() - EFFECT_DURATION_TICKS));
        }

        // Heal tick while active and worn.
        if (wear && ACTIVE_UNTIL.containsKey(uuid)) {
            Long next = NEXT_HEAL.get(uuid);
            // A null entry means no heal is scheduled. Entry always sets one.
            if (next != null && now >= next) {
                healPerSecond(player);
                NEXT_HEAL.put(uuid, now + HEAL_INTERVAL_TICKS);
            }
        }

        // Entry: worn, no cooldown state, health under 35%.
        if (wear && LolCooldownManager.state(player, item()) == null
                && player.m_21223_() < player.m_21233_() * HEALTH_THRESHOLD_RATIO) {
            // Entry is checked after expiry in the same tick and requires no cooldown state for
            // the item.
            applyActiveModifiers(player);
            ACTIVE_UNTIL.put(uuid, now + EFFECT_DURATION_TICKS);
            LolCooldownManager.startActive(player, item(), EFFECT_DURATION_TICKS);
            // The first heal lands at once and the rest every 20 ticks, at 0, 20, … 140: 8 heals.
            // At 160, expiry removes the phase before the heal check.
            healPerSecond(player);
            NEXT_HEAL.put(uuid, now + HEAL_INTERVAL_TICKS);
        }
    }

    private static void healPerSecond(Player player) {
        // For example, max 32 heals 2 + 32 × 0.075 = 4.4 per second.
        player.m_5634_((float) (HEAL_FLAT + player.m_21233_() * HEAL_MAX_HEALTH_RATIO));
    }

    /** +8 armor and +8 toughness while active. */
    private static void applyActiveModifiers(Player player) {
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        // Added only when absent, so repeated entries keep a single modifier.
        if (armor != null && armor.m_22111_(ARMOR_UUID) == null) {
            armor.m_22118_(new AttributeModifier(ARMOR_UUID,
                    "fenronex_protoplasm_harness_armor", ARMOR_BONUS, AttributeModifier.Operation.ADDITION));
        }
        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
        if (toughness != null && toughness.m_22111_(TOUGHNESS_UUID) == null) {
            toughness.m_22118_(new AttributeModifier(TOUGHNESS_UUID,
                    "fenronex_protoplasm_harness_toughness", TOUGHNESS_BONUS, AttributeModifier.Operation.ADDITION));
        }
    }

    private static void removeActiveModifiers(Player player) {
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) armor.m_22120_(ARMOR_UUID);
        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
        if (toughness != null) toughness.m_22120_(TOUGHNESS_UUID);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only the timing maps are cleared here. The cooldown manager and the attribute modifiers
        // are not touched.
        ACTIVE_UNTIL.remove(event.getEntity().m_20148_());
        NEXT_HEAL.remove(event.getEntity().m_20148_());
    }
}
