package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Blade of the Ruined King: when the wielder damages another entity, the wielder heals
 * 10% of the damage dealt and the target takes extra damage equal to 8% of its current health.
 *
 * <p>Event-driven, no tick.
 */
public final class BladeOfTheRuinedKingHandler {
    public static final float ATTACK_POWER = 2f;
    /** Share of the dealt damage healed by the wielder. */
    public static final float LIFESTEAL_RATIO = 0.10f;
    /** Additional damage as a ratio of the target's current health. */
    public static final float CURRENT_HEALTH_DAMAGE_RATIO = 0.08f;

    private BladeOfTheRuinedKingHandler() {}

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        float dealt = event.getAmount();
        // Zero and negative amounts are skipped, so neither the heal nor the bonus fires.
        if (dealt <= 0) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        // Self-inflicted damage doesn't trigger the on-hit.
        if (attacker == event.getEntity()) return;
        if (!LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.BLADE_OF_THE_RUINED_KING.get())) return;

        // 1. Wielder heals 10% of the damage dealt.
        attacker.m_5634_(dealt * LIFESTEAL_RATIO);

        // 2. Target takes 8% of its CURRENT health as bonus damage.
        LivingEntity target = event.getEntity();
        // Uses the target's m_21223_ as read at this point. 50 gives 4 extra.
        LolExtraDamage.forceHurt(target, target.m_21223_() * CURRENT_HEALTH_DAMAGE_RATIO);
    }
}
