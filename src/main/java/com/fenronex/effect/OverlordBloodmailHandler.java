package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Overlord's Bloodmail stats:
 * <ul>
 *   <li>flat +5 max health while equipped;</li>
 *   <li>attack power: base 1.5 plus a bonus from missing health
 *       ({@link #totalAttackPower}).</li>
 * </ul>
 */
public final class OverlordBloodmailHandler {

    public static final float BASE_ATTACK = 1.5f;
    /** Fraction of lost health converted to attack (35%). */
    public static final float LOST_HEALTH_ATTACK_RATIO = 0.35f;
    public static final double MAX_HEALTH_BONUS = 5.0;

    /**
     * This fixed UUID identifies the modifier, so tickMaxHealth can detect it and remove exactly
     * this one.
     */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("4c9e7a1f-3d62-4b88-9c50-2f8a6b1d7e33");

    private OverlordBloodmailHandler() {}

    /** The missing-health portion of attack: 35% of (max − current). */
    public static float lostHealthAttackBonus(LivingEntity entity) {
        // The clamp at 0 keeps health above max from giving a negative bonus. For example, max 25
        // and current 15 leave 10 missing, for a 3.5 bonus and 5.0 total attack.
        float missing = Math.max(0.0f, entity.m_21233_() - entity.m_21223_());
        return missing * LOST_HEALTH_ATTACK_RATIO;
    }

    /** Base attack plus the lost-health bonus. */
    public static float totalAttackPower(LivingEntity entity) {
        return BASE_ATTACK + lostHealthAttackBonus(entity);
    }

    /** Adds or removes the max-health modifier depending on whether the item is equipped. */
    public static void tickMaxHealth(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return;
        boolean want = LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.OVERLORD_BLOODMAIL.get());
        boolean has = maxHealth.m_22111_(MAX_HEALTH_UUID) != null;
        // It only acts on equip or unequip transitions, so repeated ticks neither stack the
        // modifier nor reheal.
        if (want && !has) {
            maxHealth.m_22118_(new AttributeModifier(MAX_HEALTH_UUID, "fenronex_overlord_bloodmail",
                    MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
            // On equip, current health rises by the bonus, capped at the new max, so 20/20 becomes
            // 25/25. Removal takes the bonus back.
            player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
        } else if (!want && has) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
        }
    }
}
