package com.fenronex.effect;

/**
 * Void Staff (공허의 지팡이) 수치 상수.
 */
public final class VoidStaffHandler {
    public static final float AMPLIFIER = 0.095F;
    /**
     * A fraction: 0.65F means 65 percent.
     */
    public static final float ARMOR_PENETRATION_PERCENT = 0.65F;

    private VoidStaffHandler() {
    }
}
