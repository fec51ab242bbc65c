/*
 * Holds one static volatile float bonus; set clamps negative input to zero before storing.
 */
package com.fenronex.effect;

public final class HeartsteelClientData {

    private static volatile float bonus;

    private HeartsteelClientData() {
    }

    public static float getBonus() {
        return bonus;
    }

    public static void set(float bonusValue) {
        bonus = Math.max(0.0F, bonusValue);
    }
}
