/*
 * Applies the Hullbreaker item's effects each server-side player tick: a base +5 max-health
 * modifier while worn, plus max-health, armor and toughness modifiers that exist only while no
 * other player's hitbox is near. Each modifier has its own fixed id and is added or removed only
 * when its presence differs from the wanted state, topping up or clamping health as max health
 * changes. While solo, a per-player hit counter triggers extra damage on every fifth damaging hit.
 * Death and logout remove every modifier and the counter.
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
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Hullbreaker — +5 max health while worn.
 * While the wearer is solo (no other players within 3 blocks): +10 max health,
 * +10 armor, +10 armor toughness, and every 5th hit deals extra damage equal to
 * 25% of the wearer's maximum health.
 */
public final class HullbreakerHandler {

    public static final float ATTACK_POWER = 2.0F;
    public static final double BASE_MAX_HEALTH_BONUS = 5.0;
    public static final double SOLO_MAX_HEALTH_BONUS = 10.0;
    public static final double SOLO_ARMOR_BONUS = 10.0;
    public static final double SOLO_TOUGHNESS_BONUS = 10.0;
    /**
     * Growth applied to the wearer's hitbox on each axis, so the check is a box overlap, not a
     * round distance between centres.
     */
    public static final double SOLO_RADIUS = 3.0;
    public static final int ATTACKS_PER_BONUS = 5;
    public static final float MAX_HEALTH_DAMAGE_RATIO = 0.25F;

    private static final UUID BASE_HEALTH_UUID = UUID.fromString("2b3c4d5e-6f70-4a81-9b92-ac0d1e2f3a4b");
    private static final UUID SOLO_HEALTH_UUID = UUID.fromString("3c4d5e6f-7081-4b92-ac03-bd1e2f3a4b5c");
    private static final UUID SOLO_ARMOR_UUID = UUID.fromString("4d5e6f70-8192-4ca3-bd14-ce2f3a4b5c6d");
    private static final UUID SOLO_TOUGHNESS_UUID = UUID.fromString("5e6f7081-92a3-4db4-ce25-df3a4b5c6d7e");

    /** Per-player attack counter toward the next 25% max-health hit. */
    private static final Map<UUID, Integer> ATTACK_COUNTS = new ConcurrentHashMap<>();

    private HullbreakerHandler() {}

    private static boolean wearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.HULLBREAKER.get());
    }

    /** Whether no other player is within {@link #SOLO_RADIUS} blocks. */
    public static boolean isSolo(Player player) {
        for (Player other : player.m_9236_().m_6907_()) {
            // The wearer and players for which m_5833_ holds never break solo.
            if (other == player || other.m_5833_()) continue;
            if (player.m_20191_().m_82400_(SOLO_RADIUS).m_82381_(other.m_20191_())) {
                return false;
            }
        }
        return true;
    }

    /** Whether the solo bonus is currently active for this player. */
    public static boolean soloActive(Player player) {
        return wearing(player) && isSolo(player);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        if (player.m_21224_()) {
            cleanup(player);
            return;
        }

        tickBaseHealth(player);
        boolean solo = soloActive(player);
        // Solo bonuses are toggled every tick, so a player stepping within range removes them on
        // the next tick.
        tickSoloBonuses(player, solo);
        if (!solo) {
            // Leaving the solo state resets hit progress, so the fifth hit must be landed without
            // interruption.
            ATTACK_COUNTS.remove(player.m_20148_());
        }
    }

    /** Base +5 max health while the item is worn. */
    private static void tickBaseHealth(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return;
        // Adding only when absent keeps the health top-up to one time per equip instead of every
        // tick.
        boolean has = maxHealth.m_22111_(BASE_HEALTH_UUID) != null;
        boolean want = wearing(player);
        if (want && !has) {
            maxHealth.m_22118_(new AttributeModifier(
                    BASE_HEALTH_UUID, "fenronex_hullbreaker_maxhp", BASE_MAX_HEALTH_BONUS,
                    AttributeModifier.Operation.ADDITION));
            // Tops up current health by the same 5, capped at the new maximum: 20 of 20 becomes 25
            // of 25.
            player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) BASE_MAX_HEALTH_BONUS));
        } else if (!want && has) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, BASE_HEALTH_UUID);
            // Removal pulls health back down: 25 of 25 becomes 20 of 20.
            clampHealth(player);
        }
    }

    /** Solo-state bonuses: health, armor and toughness. */
    private static void tickSoloBonuses(Player player, boolean solo) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            boolean has = maxHealth.m_22111_(SOLO_HEALTH_UUID) != null;
            if (solo && !has) {
                maxHealth.m_22118_(new AttributeModifier(
                        SOLO_HEALTH_UUID, "fenronex_hullbreaker_solo_maxhp", SOLO_MAX_HEALTH_BONUS,
                        AttributeModifier.Operation.ADDITION));
                // Same top-up for the solo +10 as for the base bonus. Removing either bonus takes it
                // back from current health.
                player.m_21153_(Math.min(player.m_21233_(),
                        player.m_21223_() + (float) SOLO_MAX_HEALTH_BONUS));
            } else if (!solo && has) {
                LolEquipmentEffects.removeMaxHealth(player, maxHealth, SOLO_HEALTH_UUID);
                clampHealth(player);
            }
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            boolean has = armor.m_22111_(SOLO_ARMOR_UUID) != null;
            if (solo && !has) {
                armor.m_22118_(new AttributeModifier(
                        SOLO_ARMOR_UUID, "fenronex_hullbreaker_solo_armor", SOLO_ARMOR_BONUS,
                        AttributeModifier.Operation.ADDITION));
            } else if (!solo && has) {
                // Armor and toughness changes need no health adjustment, so these are removed
                // directly by id.
                armor.m_22120_(SOLO_ARMOR_UUID);
            }
        }
        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
        if (toughness != null) {
            boolean has = toughness.m_22111_(SOLO_TOUGHNESS_UUID) != null;
            if (solo && !has) {
                toughness.m_22118_(new AttributeModifier(
                        SOLO_TOUGHNESS_UUID, "fenronex_hullbreaker_solo_toughness", SOLO_TOUGHNESS_BONUS,
                        AttributeModifier.Operation.ADDITION));
            } else if (!solo && has) {
                toughness.m_22120_(SOLO_TOUGHNESS_UUID);
            }
        }
    }

    /** Pulls current health down to the lowered maximum. */
    private static void clampHealth(Player player) {
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }

    /** While solo, every 5th hit deals extra damage equal to 25% of the wearer's max health. */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.getAmount() <= 0.0F) return;
        // Self-inflicted and zero-amount damage do not advance the counter.
        if (!(event.getSource().m_7639_() instanceof Player attacker) || attacker == event.getEntity()) {
            return;
        }
        if (!soloActive(attacker)) return;

        // Atomically increments from 0 or absent; hits one to four only count, and the fifth
        // triggers the bonus.
        int count = ATTACK_COUNTS.merge(attacker.m_20148_(), 1, Integer::sum);
        if (count >= ATTACKS_PER_BONUS) {
            // Reset to 0 rather than removed, so the next cycle again needs five hits.
            ATTACK_COUNTS.put(attacker.m_20148_(), 0);
            // Scales with the attacker's current maximum including both bonuses: 20 + 5 + 10 = 35
            // gives 8.75 extra damage.
            LolExtraDamage.forceHurt(event.getEntity(),
                    attacker.m_21233_() * MAX_HEALTH_DAMAGE_RATIO);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        cleanup(event.getEntity());
    }

    /**
     * Strips all four modifiers regardless of whether they are present, without clamping health;
     * on a later tick the wanted ones are added again with their top-ups.
     */
    private static void cleanup(Player player) {
        ATTACK_COUNTS.remove(player.m_20148_());
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, BASE_HEALTH_UUID);
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, SOLO_HEALTH_UUID);
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(SOLO_ARMOR_UUID);
        }
        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
        if (toughness != null) {
            toughness.m_22120_(SOLO_TOUGHNESS_UUID);
        }
    }
}
