/*
 * Holds one shared, volatile target count; the setter clamps negative values to zero before
 * storing.
 */
package com.fenronex.effect;

public final class DarkflameTorchClientData {
    private static volatile int activeTargetCount = 0;

    private DarkflameTorchClientData() {}

    public static int getActiveTargetCount() {
        return activeTargetCount;
    }

    public static void setActiveTargetCount(int count) {
        activeTargetCount = Math.max(count, 0);
    }
}
