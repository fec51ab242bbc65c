/*
 * Holds the constants read by the stat panel and the Giant Slayer test, which compares a target's
 * m_21223_ value against a 100 threshold.
 */
package com.fenronex.effect;

import net.minecraft.world.entity.LivingEntity;

/**
 * 多米尼克领主 (Lord Dominik's Regards)
 *
 * 巨人克星: 目标生命值达到阈值时触发
 */
public final class LordDominikHandler {

    public static final float BASE_ATTACK_POWER           = 3.0f;   // 基准额外伤害
    public static final float ARMOR_PENETRATION_PERCENT  = 0.35f;  // 百分比破甲

    public static final float GIANT_SLAYER_HEALTH_THRESHOLD = 100.0f; // 生命值阈值 (100 HP)
    public static final float GIANT_SLAYER_AMPLIFIER        = 0.25f;  // 巨人克星伤害提升

    private LordDominikHandler() {}

    /** 目标生命值是否达到阈值 (可触发巨人克星). */
    public static boolean isGiantSlayerTarget(LivingEntity target) {
        // Uses >=, so a value of exactly 100.0 already counts as a Giant Slayer target.
        return target.m_21223_() >= GIANT_SLAYER_HEALTH_THRESHOLD;
    }
}
