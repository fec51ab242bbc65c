/*
 * Holds one static volatile float bonus, and set turns negative input into zero.
 */
package com.fenronex.effect;

public final class HubrisClientData {

    private static volatile float bonus;

    private HubrisClientData() {
    }

    public static float getBonus() {
        return bonus;
    }

    public static void set(float bonusValue) {
        bonus = Math.max(0.0F, bonusValue);
    }
}
