/*
 * Holds a bounded list of timed impact records on the client. The list is replaced as a whole on
 * each change, so impacts() returns an immutable snapshot. add appends and trims the oldest
 * entries, tick counts each entry down by one and drops the expired ones, and clear empties the
 * list.
 */
package com.fenronex.effect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * Client-side list of active Aatrox impact effects. Holds at most {@link #MAX_IMPACTS}
 * entries (oldest dropped first); each entry counts down once per {@link #tick()}.
 */
public final class AatroxImpactClientData {
    private AatroxImpactClientData() {}

    public record Impact(ResourceLocation dimension,
            double x, double y, double z,
            double half, int totalTicks, int ticksLeft, double sinkBlocks) {}

    private static final int MAX_IMPACTS = 8;
    private static volatile List<Impact> impacts = List.of();

    public static void add(ResourceLocation dimension, double x, double y, double z,
            double half, int durationTicks, double sinkBlocks) {
        if (durationTicks <= 0) return;
        // The new entry is appended to a mutable copy, and an immutable copy is then published
        // through the volatile field.
        List<Impact> next = new ArrayList<>(impacts);
        next.add(new Impact(dimension, x, y, z, half, durationTicks, durationTicks, sinkBlocks));
        while (next.size() > MAX_IMPACTS) next.remove(0);
        impacts = List.copyOf(next);
    }

    public static void tick() {
        List<Impact> current = impacts;
        if (current.isEmpty()) return;
        List<Impact> next = new ArrayList<>(current.size());
        for (Impact impact : current) {
            int ticksLeft = impact.ticksLeft() - 1;
            // An impact added with a duration of 3 survives two ticks (ticksLeft 2, then 1) and is
            // removed on the third.
            if (ticksLeft > 0) {
                next.add(new Impact(impact.dimension(), impact.x(), impact.y(), impact.z(), impact.half(),
                        impact.totalTicks(), ticksLeft, impact.sinkBlocks()));
            }
        }
        impacts = List.copyOf(next);
    }

    public static void clear() { impacts = List.of(); }

    public static List<Impact> impacts() { return impacts; }
}
