// Stand-in for net.minecraft.util.Mth. Small maths helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** clamp (double). */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** atan2. */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** lerp: start + delta * (end - start). */
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
