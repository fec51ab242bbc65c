package com.fenronex.effect;

import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Client-side cache of the players whose Edge of Night is currently armed.
 */
public final class EdgeOfNightClientData {

    /**
     * The set is immutable and is only ever replaced as a whole, so readers get a consistent
     * snapshot without locking.
     */
    private static volatile Set<UUID> armedIds = Set.of();

    private EdgeOfNightClientData() {}

    public static boolean isArmed(UUID uuid) {
        return armedIds.contains(uuid);
    }

    public static Set<UUID> armedIds() {
        return armedIds;
    }

    public static void setArmedIds(List<UUID> ids) {
        // A null list clears the set. Set.copyOf collapses duplicates and throws if the list
        // contains a null element.
        armedIds = ids == null ? Set.of() : Set.copyOf(ids);
    }
}
