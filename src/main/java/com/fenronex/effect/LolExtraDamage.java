package com.fenronex.effect;

import net.minecraft.world.entity.LivingEntity;

/**
 * Delivers passive damage hits that bypass the target's invulnerability window.
 *
 * <p>We save the existing invulnerable time, zero it, deal the damage as magic damage, and
 * restore it together with the last-hurt amount. Net effect: the attack lands but does NOT touch
 * the invulnerability window.
 */
public final class LolExtraDamage {

    private LolExtraDamage() {}

    /**
     * Static flags are saved and restored around each call, so a nested hit returns the outer
     * value instead of resetting to false.
     */
    private static boolean silentHurtActive = false;

    public static boolean isSilentHurtActive() {
        return silentHurtActive;
    }

    /**
     * True while {@link #forceHurt} / {@link #hurtAsInternal} is delivering damage as
     * an internal LOL passive hit.
     */
    private static boolean lolInternalHurtActive = false;

    public static boolean isLolInternalHurtActive() {
        return lolInternalHurtActive;
    }

    /** True while {@link #forceHurtTrue} is delivering damage. */
    private static boolean trueHurtActive = false;

    /** Whether the current internal hurt is true damage; see {@link #forceHurtTrue}. */
    public static boolean isTrueHurtActive() {
        return trueHurtActive;
    }

    /** {@link #forceHurt} tagged as true damage for damage processors. */
    public static void forceHurtTrue(LivingEntity target, float amount) {
        // Checked here too so the flag is never set for a call that deals nothing.
        if (target == null || amount <= 0F) return;
        boolean saved = trueHurtActive;
        trueHurtActive = true;
        try {
            forceHurt(target, amount);
        } finally {
            trueHurtActive = saved;
        }
    }

    /** Deal a LOL passive damage hit that intentionally bypasses invulnerability. */
    public static void forceHurt(LivingEntity target, float amount) {
        forceHurt(target, amount, false);
    }

    /**
     * Deal a LOL passive damage hit that bypasses invulnerability. {@code silentHitVfx} sets the
     * silent-hurt flag for the duration of the hit.
     */
    public static void forceHurt(LivingEntity target, float amount, boolean silentHitVfx) {
        if (target == null || amount <= 0F) return;
        // f_19802_ is zeroed so its existing value doesn't block m_6469_. Both saved fields are
        // restored in the finally block, leaving the target's window as it was before the hit.
        int savedInvul = target.f_19802_;
        float savedHurtTime = target.f_20898_;
        boolean savedSilent = silentHurtActive;
        // The two-argument overload passes false, which clears an outer silent flag for this hit.
        silentHurtActive = silentHitVfx;
        boolean savedInternal = lolInternalHurtActive;
        lolInternalHurtActive = true;
        target.f_19802_ = 0;
        try {
            target.m_6469_(target.m_269291_().m_269425_(), amount);
        } finally {
            target.f_19802_ = savedInvul;
            target.f_20898_ = savedHurtTime;
            silentHurtActive = savedSilent;
            lolInternalHurtActive = savedInternal;
        }
    }

    /**
     * Run a hurt call as an internal LOL passive source so handlers can tell the difference
     * between player swings and LOL-effect hits.
     */
    public static void hurtAsInternal(net.minecraft.world.entity.Entity target,
                                      net.minecraft.world.damagesource.DamageSource source,
                                      float amount) {
        // Sets only the internal flag. f_19802_ is untouched, there is no null or amount check,
        // and the silent and true flags keep their values.
        boolean savedInternal = lolInternalHurtActive;
        lolInternalHurtActive = true;
        try {
            target.m_6469_(source, amount);
        } finally {
            lolInternalHurtActive = savedInternal;
        }
    }
}
