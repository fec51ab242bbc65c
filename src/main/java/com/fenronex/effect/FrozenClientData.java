/*
 * Client holder of the synced frozen UUIDs: setFrozenIds swaps in a fresh immutable set (null
 * gives an empty one), and isFrozen reads the current set.
 */
package com.fenronex.effect;

import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 客户端：服务端同步的冰冻目标 UUID 集合。
 */
public final class FrozenClientData {

    /** 当前所有冰冻目标 UUID（不可变集合，每次同步整体替换） */
    private static volatile Set<UUID> frozenIds = Set.of();

    private FrozenClientData() {}

    public static boolean isFrozen(UUID uuid) { return frozenIds.contains(uuid); }

    public static void setFrozenIds(List<UUID> ids) {
        frozenIds = (ids == null) ? Set.of() : Set.copyOf(ids);
    }
}
