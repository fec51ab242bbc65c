/*
 * A beneficial MobEffect that calls m_5634_ with HEAL_AMOUNT whenever m_6584_ accepts a tick whose
 * remaining duration is a multiple of 40. isOwned tests whether an entity carries
 * LolEffects.STAR_BLESSING.
 */
package com.fenronex.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * 繁星祝佑效果 ——
 *
 *   - 每 2 秒恢复 1.0 点生命；
 *   - 提供双倍伤害倍率常量供伤害结算使用。
 *
 * 生命恢复由 applyEffectTick 每 40 tick 触发。
 */
public class StarBlessingEffect extends MobEffect {
    public static final int DURATION_TICKS = 24_000;  // 20 分钟
    /** 每 2 秒回复一次生命（= 40 tick）。 */
    private static final int HEAL_INTERVAL_TICKS = 40;
    private static final float HEAL_AMOUNT = 1.0f;
    /** 双倍伤害倍率。 */
    public static final float DOUBLE_DAMAGE_MULTIPLIER = 2.0f;

    public StarBlessingEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x7FD8FF);
    }

    public static boolean isOwned(LivingEntity entity) {
        // A null entity is treated as not owning the effect.
        return entity != null && entity.m_21023_(LolEffects.STAR_BLESSING.get());
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Healing is skipped when m_21223_ already equals or exceeds m_21233_.
        if (entity.m_21223_() < entity.m_21233_()) {
            entity.m_5634_(HEAL_AMOUNT);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Returns true for durations such as 23960 and 23920 and false for 23959, so the heal
        // fires once every 40 ticks.
        return duration % HEAL_INTERVAL_TICKS == 0;
    }
}
