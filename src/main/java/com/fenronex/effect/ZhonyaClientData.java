package com.fenronex.effect;

import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Client-side cache of which players are currently invulnerable under the Zhonya active.
 * Server-side checks should use
 * {@link ZhonyaHourglassHandler#isInvulnerableNow(net.minecraft.world.entity.player.Player)}
 * instead.
 */
public final class ZhonyaClientData {

    /**
     * Replaced wholesale with an immutable set and never mutated, so readers see either the old
     * set or the new one whole.
     */
    private static volatile Set<UUID> invulnerableIds = Set.of();

    private ZhonyaClientData() {}

    public static boolean isInvulnerable(UUID uuid) {
        return invulnerableIds.contains(uuid);
    }

    public static Set<UUID> invulnerableIds() {
        return invulnerableIds;
    }

    public static void setInvulnerableIds(List<UUID> ids) {
        // Null clears the set. Set.copyOf throws on a null element.
        invulnerableIds = ids == null ? Set.of() : Set.copyOf(ids);
    }
}
