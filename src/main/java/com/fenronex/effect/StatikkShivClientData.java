/*
 * Holds the arcs to draw on the client as an immutable list behind a volatile field. add appends
 * new bolts and trims the list to MAX_BOLTS, tick counts each bolt down and drops expired ones,
 * and bolts() hands readers the current snapshot. Each mutator builds a new list and publishes it
 * with one write, so a list a reader holds never changes underneath it.
 */
package com.fenronex.effect;

import com.fenronex.network.StatikkShivSyncPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Client-local Statikk Shiv arc render state. */
public final class StatikkShivClientData {
    /**
     * totalTicks stays fixed while ticksLeft counts down, so progress can be computed from the
     * pair.
     */
    public record Bolt(int fromId, int toId, int totalTicks, int ticksLeft) {}

    private static final int MAX_BOLTS = 24;
    private static volatile List<Bolt> bolts = List.of();
    private static volatile ResourceLocation dimension;

    private StatikkShivClientData() {}

    public static void add(ResourceLocation dim, int durationTicks, List<StatikkShivSyncPayload.ArcEntry> arcs) {
        // The dimension is recorded before the empty check, so even a packet with no arcs or a
        // non-positive duration updates it.
        dimension = dim;
        if (arcs.isEmpty() || durationTicks <= 0) return;
        List<Bolt> merged = new ArrayList<>(bolts);
        for (StatikkShivSyncPayload.ArcEntry arc : arcs) {
            merged.add(new Bolt(arc.fromEntityId(), arc.toEntityId(), durationTicks, durationTicks));
        }
        while (merged.size() > MAX_BOLTS) merged.remove(0);
        bolts = List.copyOf(merged);
    }

    public static void tick() {
        List<Bolt> current = bolts;
        if (current.isEmpty()) return;
        List<Bolt> next = new ArrayList<>(current.size());
        for (Bolt bolt : current) {
            // A bolt added with 20 ticks survives 19 calls and is dropped on the 20th, when left
            // reaches 0.
            int left = bolt.ticksLeft() - 1;
            if (left > 0) next.add(new Bolt(bolt.fromId(), bolt.toId(), bolt.totalTicks(), left));
        }
        bolts = List.copyOf(next);
    }

    public static void clear() {
        bolts = List.of();
        dimension = null;
    }

    public static List<Bolt> bolts() { return bolts; }
    public static ResourceLocation dimension() { return dimension; }
}
