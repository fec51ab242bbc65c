/*
 * Keeps a client copy of per-instance item data from InstanceDataSyncPayload entries, keyed by
 * instance id in arrival order. apply replaces the whole map, and readers parse string values by
 * index with fallbacks. The sum and max helpers aggregate over entries matching both an item id
 * and an owner, and tick counts the ENDLESS_HUNGER value down locally between syncs. Every public
 * method synchronizes on the class, so a replace and a read cannot interleave.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.InstanceDataSyncPayload;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;

public final class InstanceDataClientData {
    /**
     * values is a mutable copy made in apply, so setValue can grow and overwrite it without
     * touching the payload's list.
     */
    public static final class Entry {
        public final String itemId;
        public final String instanceId;
        public String owner;
        public final List<String> values;

        Entry(String itemId, String instanceId, String owner, List<String> values) {
            this.itemId = itemId;
            this.instanceId = instanceId;
            this.owner = owner;
            this.values = values;
        }
    }

    private static final Map<String, Entry> BY_INSTANCE = new LinkedHashMap<>();

    private InstanceDataClientData() {}

    /**
     * The map is cleared first, so instances missing from incoming disappear; for a duplicate
     * instance id, the later entry wins.
     */
    public static synchronized void apply(java.util.List<InstanceDataSyncPayload.Entry> incoming) {
        BY_INSTANCE.clear();
        for (InstanceDataSyncPayload.Entry e : incoming) {
            BY_INSTANCE.put(e.instanceId(), new Entry(e.itemId(), e.instanceId(), e.owner(), new ArrayList<>(e.values())));
        }
    }

    public static synchronized Entry get(String instanceId) {
        // A null id returns null before the map is consulted.
        return instanceId == null ? null : BY_INSTANCE.get(instanceId);
    }

    public static synchronized float valueFloat(String instanceId, int index, float def) {
        Entry e = get(instanceId);
        return e == null ? def : parseFloat(e.values, index, def);
    }

    public static synchronized int valueInt(String instanceId, int index, int def) {
        Entry e = get(instanceId);
        return e == null ? def : parseInt(e.values, index, def);
    }

    /**
     * Missing or unparseable values count as 0, and entries with a null owner never match because
     * the comparison calls ownerUuid.equals.
     */
    public static synchronized float sumFloat(String itemId, String ownerUuid, int index) {
        float sum = 0f;
        for (Entry e : BY_INSTANCE.values()) {
            if (e.itemId.equals(itemId) && ownerUuid.equals(e.owner)) {
                sum += parseFloat(e.values, index, 0f);
            }
        }
        return sum;
    }

    public static synchronized int sumInt(String itemId, String ownerUuid, int index) {
        int sum = 0;
        for (Entry e : BY_INSTANCE.values()) {
            if (e.itemId.equals(itemId) && ownerUuid.equals(e.owner)) {
                sum += parseInt(e.values, index, 0);
            }
        }
        return sum;
    }

    /**
     * Starts at 0, so only positive values raise the result; with no matches or only negative
     * values it returns 0.
     */
    public static synchronized int maxInt(String itemId, String ownerUuid, int index) {
        int max = 0;
        for (Entry e : BY_INSTANCE.values()) {
            if (e.itemId.equals(itemId) && ownerUuid.equals(e.owner)) {
                int v = parseInt(e.values, index, 0);
                if (v > max) max = v;
            }
        }
        return max;
    }

    /**
     * 将该拥有者的 ENDLESS_HUNGER 条目剩余计数（索引 2）减 1；归零时清空索引 0 与 1。
     * 用于保持客户端副本与服务端同步递减。
     */
    public static synchronized void tick(String ownerUuid) {
        String ehId = LolItemDataStore.itemId(LolItemsGenerated.ENDLESS_HUNGER.get());
        for (Entry e : BY_INSTANCE.values()) {
            if (e.itemId.equals(ehId) && ownerUuid.equals(e.owner)) {
                int remaining = parseInt(e.values, 2, 0);
                // Entries already at 0, or whose value is missing or non-numeric, are skipped, so
                // ticking past zero does nothing. Example: 1 becomes 0 and also zeroes indices 0
                // and 1.
                if (remaining > 0) {
                    remaining -= 1;
                    setValue(e, 2, Integer.toString(remaining));
                    if (remaining <= 0) {
                        setValue(e, 0, "0");
                        setValue(e, 1, "0");
                    }
                }
            }
        }
    }

    public static synchronized void clear() {
        BY_INSTANCE.clear();
    }

    /**
     * Pads with empty strings until the index exists; the padding parses as invalid, so readers
     * fall back to their default for those slots.
     */
    private static void setValue(Entry e, int index, String value) {
        while (e.values.size() <= index) e.values.add("");
        e.values.set(index, value);
    }

    /**
     * Returns def both for an index past the end and for text that is not a number.
     */
    private static float parseFloat(List<String> list, int index, float def) {
        if (index >= list.size()) return def;
        try {
            return Float.parseFloat(list.get(index));
        } catch (NumberFormatException ignore) {
            return def;
        }
    }

    private static int parseInt(List<String> list, int index, int def) {
        if (index >= list.size()) return def;
        try {
            return Integer.parseInt(list.get(index));
        } catch (NumberFormatException ignore) {
            return def;
        }
    }
}
