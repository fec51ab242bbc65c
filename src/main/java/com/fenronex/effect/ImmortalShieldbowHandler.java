/*
 * Computes crit bonuses from an entity's missing health: 0.01 crit chance per missing health
 * percent, plus crit multiplier from missing health and from total crit chance above 100 percent.
 */
package com.fenronex.effect;

import com.fenronex.cap.LolEquipmentHandler;

import net.minecraft.world.entity.LivingEntity;

public final class ImmortalShieldbowHandler {
    public static final double CRIT_CHANCE_PER_MISSING_PERCENT = 0.01;
    public static final double CRIT_MULTIPLIER_PER_MISSING_PERCENT = 0.005;
    public static final double CRIT_MULTIPLIER_PER_OVERFLOW_PERCENT = 0.01;

    private ImmortalShieldbowHandler() {
    }

    /**
     * Clamped to 0–100, and a maximum of zero or less returns 0 instead of dividing. Example: 15
     * of 20 health gives 25.
     */
    public static double missingHealthPercent(LivingEntity entity) {
        float maxHealth = entity.m_21233_();
        if (maxHealth <= 0.0f) return 0.0;
        double missingRatio = 1.0 - (entity.m_21223_() / maxHealth);
        return Math.max(0.0, Math.min(100.0, missingRatio * 100.0));
    }

    public static void applyDynamicStats(LivingEntity entity, LolEquipmentHandler.Stats stats) {
        double missingPercent = missingHealthPercent(entity);
        stats.critChance += missingPercent * CRIT_CHANCE_PER_MISSING_PERCENT;
        // The multiplier is computed after critChance is raised, so the overflow term includes
        // this bonus. For example, base chance 0.9 at 50 percent missing becomes 1.4, giving
        // overflow 40 and a multiplier bonus of 0.25 + 0.40 = 0.65.
        stats.critMultiplier += critMultiplierBonus(missingPercent, stats.critChance);
    }

    public static double critChanceBonus(LivingEntity entity) {
        return missingHealthPercent(entity) * CRIT_CHANCE_PER_MISSING_PERCENT;
    }

    public static double critMultiplierBonus(LivingEntity entity, double totalCritChance) {
        return critMultiplierBonus(missingHealthPercent(entity), totalCritChance);
    }

    private static double critMultiplierBonus(double missingPercent, double totalCritChance) {
        // Only the crit chance above 1.0 counts, so a total of 1.2 yields 20 overflow percent and
        // 0.2 multiplier.
        double overflowPercent = Math.max(0.0, (totalCritChance * 100.0) - 100.0);
        return (missingPercent * CRIT_MULTIPLIER_PER_MISSING_PERCENT)
                + (overflowPercent * CRIT_MULTIPLIER_PER_OVERFLOW_PERCENT);
    }
}
