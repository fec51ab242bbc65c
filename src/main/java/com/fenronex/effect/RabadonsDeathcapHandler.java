package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import net.minecraft.world.entity.LivingEntity;

/**
 * Rabadon's Deathcap passive: +35% amplifier for an entity wearing the cap.
 */
public final class RabadonsDeathcapHandler {

    /** +35% of the base amplifier, applied on top. */
    public static final double AMPLIFIER_BOOST_RATIO = 0.35;

    private RabadonsDeathcapHandler() {}

    /**
     * Returns the boosted amplifier when the entity wears the cap, the base
     * amplifier otherwise.
     */
    public static double boosted(LivingEntity attacker, double baseAmplifier) {
        if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.RABADONS_DEATHCAP.get())) {
            // Equals baseAmplifier × (1 + AMPLIFIER_BOOST_RATIO). For example, 2.0 becomes 2.7.
            return baseAmplifier * 1.35;
        }
        return baseAmplifier;
    }
}
