package com.fenronex.effect;

import net.minecraft.world.entity.LivingEntity;

/**
 * Hextech Lens C-44 — damage amplifier that scales with the distance between attacker and target:
 * 5% per whole block of distance, capped at 75% (15+ blocks away).
 */
public final class HextechLensC44Handler {

    /** Base attack power granted by the item. */
    public static final float BASE_ATTACK_POWER = 2.5F;

    /** Damage amplifier per whole block of distance. */
    public static final double AMPLIFIER_PER_BLOCK = 0.05;

    /** Maximum distance-based amplifier (75% at 15+ blocks). */
    public static final double MAX_DISTANCE_AMPLIFIER = 0.75;

    private HextechLensC44Handler() {}

    /**
     * Calculates the distance-based damage amplifier.
     *
     * <p>Formula: {@code min(5% × floor(distance), 75%)}.</p>
     *
     * @param attacker wearer of the Hextech Lens C-44
     * @param target   the entity being hit
     * @return bonus factor (0.0–0.75)
     */
    public static double distanceAmplifier(LivingEntity attacker, LivingEntity target) {
        // The distance is floored before scaling. At 14.9 blocks the result is 14 × 0.05 = 0.70,
        // and from 15 blocks it is 0.75.
        int blocks = (int) Math.floor(attacker.m_20270_(target));
        return Math.min(blocks * AMPLIFIER_PER_BLOCK, MAX_DISTANCE_AMPLIFIER);
    }
}
