package com.fenronex.effect;

/**
 * Client copy of the wearer's remaining Absolute Confidence ticks. The server syncs only on
 * activation, expiry and login, so tick() counts down in between.
 */
public final class AbsoluteConfidenceClientData {
    private static volatile int remainingTicks = 0;

    private AbsoluteConfidenceClientData() {}

    public static int get() {
        return remainingTicks;
    }

    public static void set(int ticks) {
        // Negative values are clamped to 0, so readers never see one.
        remainingTicks = Math.max(ticks, 0);
    }

    public static void tick() {
        if (remainingTicks > 0) remainingTicks--;
    }

    public static void clear() {
        remainingTicks = 0;
    }
}
