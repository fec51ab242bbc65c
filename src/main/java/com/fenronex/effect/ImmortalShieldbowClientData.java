/*
 * Holds two crit bonus values in volatile static fields, so the latest pair written by set is
 * visible to readers on other threads; set clamps negative inputs to zero, so -0.2 is stored as 0.
 */
package com.fenronex.effect;

public final class ImmortalShieldbowClientData {
    private static volatile double critChanceBonus;
    private static volatile double critMultiplierBonus;

    private ImmortalShieldbowClientData() {
    }

    public static double getCritChanceBonus() {
        return critChanceBonus;
    }

    public static double getCritMultiplierBonus() {
        return critMultiplierBonus;
    }

    public static void set(double critChanceBonusValue, double critMultiplierBonusValue) {
        critChanceBonus = Math.max(0.0, critChanceBonusValue);
        critMultiplierBonus = Math.max(0.0, critMultiplierBonusValue);
    }
}
