/*
 * Gives the wearer of Warmog's Armor a flat and a percentage max-health bonus, and heals them
 * after a stretch without being hurt. Each server-side player tick first syncs the two MAX_HEALTH
 * modifiers with whether the item is equipped, then advances a per-player idle counter. Any
 * server-side hurt event resets that counter to zero. Death and logout clear both the counter and
 * the modifiers.
 */
package com.fenronex.effect;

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
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Warmog's Armor.
 *
 * <ul>
 *   <li>[MaxHP +20]: MAX_HEALTH attribute bonus while worn.</li>
 *   <li>[Max HP +20%]: additional MULTIPLY_TOTAL bonus while worn.</li>
 *   <li>Regeneration: every player tick, the per-player idle counter
 *       increments; once it reaches {@link #NO_DAMAGE_TICKS} (=8 seconds =
 *       160 ticks), the wearer is healed every {@link #HEAL_INTERVAL_TICKS}
 *       (=20 ticks = 1 sec) by 8% of their current max health (at least 1).
 *       Any {@link LivingHurtEvent} on the player resets the counter.</li>
 * </ul>
 */
public final class WarmogHandler {
    public static final double MAX_HEALTH_BONUS = 20.0D;
    public static final double MAX_HEALTH_PERCENT = 0.20D;
    public static final int NO_DAMAGE_TICKS = 160;     // 8 seconds
    public static final float HEAL_MAX_HEALTH_RATIO = 0.08F;
    public static final int HEAL_INTERVAL_TICKS = 20;

    private static final UUID MAX_HEALTH_UUID = UUID.fromString("f0e1d2c3-b4a5-4978-8b6a-5c4d3e2f1a09");
    private static final UUID MAX_HEALTH_PERCENT_UUID = UUID.fromString("0a1b2c3d-4e5f-4078-9a8b-7c6d5e4f3a2b");

    /** per-player idle counter (ticks since last damage event). */
    private static final Map<UUID, Integer> IDLE_TICKS = new ConcurrentHashMap<>();

    private WarmogHandler() {
    }

    private static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.WARMOGS_ARMOR.get());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        if (player.m_21224_()) {
            cleanupPlayer(player);
            return;
        }

        // Runs before the wearing check, so unequipping removes the modifiers on the same tick
        // that the idle counter is dropped.
        tickAttributes(player);

        if (!isWearing(player)) {
            IDLE_TICKS.remove(player.m_20148_());
            return;
        }

        // merge starts an absent entry at 1. Healing fires at idle 160, 180, 200 and so on, until
        // a hurt event sets the counter back to 0.
        int idle = IDLE_TICKS.merge(player.m_20148_(), 1, Integer::sum);
        if (idle >= NO_DAMAGE_TICKS && (idle % HEAL_INTERVAL_TICKS) == 0) {
            // Heals 8% of the current max health. For example, a base of 20 plus 20 gives 40, and
            // the 20% MULTIPLY_TOTAL modifier raises that to 48, so each heal is 3.84. A max of 10
            // would give 0.8, which the floor of 1.0 raises to 1.
            player.m_5634_(Math.max(1.0F, player.m_21233_() * HEAL_MAX_HEALTH_RATIO));
        }
    }

    private static void tickAttributes(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return;
        boolean hasFixed = maxHealth.m_22111_(MAX_HEALTH_UUID) != null;
        boolean hasPercent = maxHealth.m_22111_(MAX_HEALTH_PERCENT_UUID) != null;
        boolean want = isWearing(player);

        // Only adds the modifiers that are missing, so a partly attached state is completed
        // without adding a second copy of either UUID.
        if (want && (!hasFixed || !hasPercent)) {
            float before = player.m_21233_();
            if (!hasFixed) {
                maxHealth.m_22118_(new AttributeModifier(MAX_HEALTH_UUID,
                        "fenronex_warmog_maxhp", MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
            }
            if (!hasPercent) {
                maxHealth.m_22118_(new AttributeModifier(MAX_HEALTH_PERCENT_UUID,
                        "fenronex_warmog_maxhp_pct", MAX_HEALTH_PERCENT, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
            float after = player.m_21233_();
            // Raises current health by the max-health gain, capped at the new max. For example,
            // going from 20 max and 15 health to 48 max sets health to min(48, 15 + 28) = 43.
            if (after > before) {
                player.m_21153_(Math.min(after, player.m_21223_() + (after - before)));
            }
        } else if (!want && (hasFixed || hasPercent)) {
            if (hasFixed) LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
            if (hasPercent) LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_PERCENT_UUID);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.getEntity() instanceof Player player) {
            // Resets for any player, whether or not they wear the item. For a non-wearer, the next
            // tick removes the entry again.
            IDLE_TICKS.put(player.m_20148_(), 0);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        cleanupPlayer(event.getEntity());
    }

    /**
     * Removes both modifiers without first checking that they are attached, unlike the presence
     * checks in tickAttributes.
     */
    private static void cleanupPlayer(Player player) {
        IDLE_TICKS.remove(player.m_20148_());
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_PERCENT_UUID);
        }
    }
}
