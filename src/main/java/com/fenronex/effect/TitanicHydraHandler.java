/*
 * Adds bonus damage on every damage event whose living source wears Titanic Hydra, hitting the
 * damaged entity again through LolExtraDamage.forceHurt for 6% of the attacker's m_21233_.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 티타닉 하이드라 — 착용자가 데미지를 줄 때 착용자 최대 HP의 6%를 대상에게 추가 직격.
 */
public final class TitanicHydraHandler {
    private TitanicHydraHandler() {}

    private static boolean isWearing(LivingEntity entity) {
        return LolEquipmentEffects.hasEquipped(entity, LolItemsGenerated.TITANIC_HYDRA.get());
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        // Zero or negative hits trigger nothing, so the bonus needs some real damage first.
        if (event.getAmount() <= 0.0F) {
            return;
        }
        LivingEntity victim = event.getEntity();
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker) || attacker == victim) {
            return;
        }
        if (!isWearing(attacker)) {
            return;
        }
        LolExtraDamage.forceHurt(victim, bonusDamage(attacker));
    }

    public static final double MAX_HEALTH_DAMAGE_PERCENT = 0.06D;

    /**
     * Scales with the attacker's value, not the victim's: an m_21233_ of 40 gives 2.4 extra and 20
     * gives 1.2.
     */
    public static float bonusDamage(LivingEntity attacker) {
        return (float) (attacker.m_21233_() * MAX_HEALTH_DAMAGE_PERCENT);
    }
}
