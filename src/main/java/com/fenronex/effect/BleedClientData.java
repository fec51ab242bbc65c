package com.fenronex.effect;

/**
 * Client-side cache of whether the local player is currently bleeding.
 * The HUD reads {@link #isBleeding()}.
 */
public final class BleedClientData {
    private BleedClientData() {}

    /**
     * volatile, so a read sees the latest write from any thread.
     */
    private static volatile boolean bleeding = false;

    public static boolean isBleeding() { return bleeding; }

    public static void setBleeding(boolean active) { bleeding = active; }
}
