package com.fenronex.effect;

import net.minecraft.world.entity.LivingEntity;

/**
 * Profane Hydra's damage bonus: the amplifier is computed from the target's
 * missing-health fraction.
 */
public final class ProfaneHydraHandler {

    /** Amplifier at fully missing health; scales linearly with the missing fraction. */
    public static final float AMPLIFIER_PER_MISSING_PERCENT = 0.35f;

    private ProfaneHydraHandler() {}

    /** Amplifier for the given target; 0 at full health, up to 0.35 as health runs out. */
    public static float missingHealthAmplifier(LivingEntity target) {
        float max = target.m_21233_();
        // Guards the division below against a zero or negative max.
        if (max <= 0) return 0.0f;
        float missing = Math.max(0.0f, max - target.m_21223_());
        // For example, max 40 and current 10 give 30/40 = 0.75 missing, so 0.75 × 0.35 = 0.2625.
        return (missing / max) * AMPLIFIER_PER_MISSING_PERCENT;
    }
}
