package com.fenronex.shield;

import java.util.List;

import net.minecraft.world.item.Item;

/**
 * Client-side cache of the shields currently protecting the local player,
 * kept in sync by {@link com.fenronex.network.ShieldSyncPayload}.
 *
 * <p>Reads are lock-free ({@code volatile} swap of an immutable list).
 */
public final class ClientShieldData {

    /**
     * One shield: the granting item plus how much absorption remains and the
     * shield's total capacity.
     */
    public record Entry(Item item, float current, float max) {
    }

    private static volatile List<Entry> shields = List.of();

    private ClientShieldData() {
    }

    /** Immutable snapshot of the current shields (empty when none). */
    public static List<Entry> snapshot() {
        return shields;
    }

    /** Replaces the cached shield set. Called on a sync payload from the server. */
    public static void set(List<Entry> entries) {
        // A null argument becomes the empty list. List.copyOf stores an immutable copy, so later
        // changes to the caller's list never reach readers of snapshot(); it also rejects null
        // elements.
        shields = entries == null ? List.of() : List.copyOf(entries);
    }

    public static boolean hasShield() {
        return !shields.isEmpty();
    }
}
