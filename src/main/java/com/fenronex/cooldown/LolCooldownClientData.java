/*
 * Keeps a client-side table of per-item countdowns that set replaces with an immutable copy and
 * tick rebuilds on each call with every count one lower.
 */
package com.fenronex.cooldown;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

public final class LolCooldownClientData {
    public record Entry(int remainingTicks, boolean active) {}

    private static volatile Map<Item, Entry> entries = Map.of();

    private LolCooldownClientData() {}

    public static void set(Map<Item, Entry> newEntries) {
        entries = Map.copyOf(newEntries);
    }

    public static Entry get(Item item) {
        return entries.get(item);
    }

    public static void tick() {
        Map<Item, Entry> current = entries;
        if (current.isEmpty()) {
            return;
        }
        Map<Item, Entry> next = new HashMap<>(current.size());
        for (Map.Entry<Item, Entry> e : current.entrySet()) {
            Entry value = e.getValue();
            // An entry at 1 tick is dropped instead of being kept at 0, so get returns null once
            // the countdown runs out.
            if (value.remainingTicks() > 1) {
                next.put(e.getKey(), new Entry(value.remainingTicks() - 1, value.active()));
            }
        }
        entries = next;
    }
}
