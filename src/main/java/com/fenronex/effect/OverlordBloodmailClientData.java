package com.fenronex.effect;

/**
 * Client-side cache of the lost-health portion of the Overlord's Bloodmail
 * attack bonus.
 */
public final class OverlordBloodmailClientData {

    /**
     * The field is volatile, so a value written on one thread is seen by readers on another
     * without locking.
     */
    private static volatile float bonusFromLostHealth = 0;

    private OverlordBloodmailClientData() {}

    public static float getBonusFromLostHealth() {
        return bonusFromLostHealth;
    }

    /** Stores the value, clamped to be non-negative. */
    public static void setBonusFromLostHealth(float value) {
        bonusFromLostHealth = Math.max(value, 0);
    }
}
