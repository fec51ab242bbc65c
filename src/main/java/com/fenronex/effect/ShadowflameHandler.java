/*
 * Marks a target as low-health when m_21223_ is under half of m_21233_. For such targets it adds a
 * flat crit chance to a Stats object and offers LOW_HEALTH_AMPLIFIER for callers; any crit chance
 * pushed above 1.0 spills into critMultiplier, up to MAX_OVERFLOW.
 */
package com.fenronex.effect;

import com.fenronex.cap.LolEquipmentHandler;

import net.minecraft.world.entity.LivingEntity;

public final class ShadowflameHandler {
        public static final double LOW_HEALTH_AMPLIFIER = 0.16D;
        public static final double LOW_HEALTH_CRIT_CHANCE = 0.25D;
        public static final double MAX_OVERFLOW = 0.25D;

        private ShadowflameHandler() {}

        public static boolean isLowHealthTarget(LivingEntity entity) {
                // The test is strictly below half: 10 of 20 is not low, while 9.9 of 20 is.
                return entity.m_21223_() < entity.m_21233_() * 0.5F;
        }

        public static void applyConditionalStats(LivingEntity target, LolEquipmentHandler.Stats stats) {
                if (!isLowHealthTarget(target)) return;
                stats.critChance += LOW_HEALTH_CRIT_CHANCE;
                // 超过 100% 的暴击率转为暴击伤害，最多 MAX_OVERFLOW
                double overflow = Math.max(0.0D, Math.min(MAX_OVERFLOW, stats.critChance - 1.0D));
                stats.critMultiplier += overflow;
        }

        public static double lowHealthAmplifier(LivingEntity target) {
                return isLowHealthTarget(target) ? LOW_HEALTH_AMPLIFIER : 0.0D;
        }
}
