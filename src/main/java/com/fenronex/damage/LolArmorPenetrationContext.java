package com.fenronex.damage;

import net.minecraft.world.entity.LivingEntity;

/**
 * Per-thread context holding the defender currently being damaged together with the
 * armor penetration that was pending for it in {@link LolDamageHandler}.
 */
public final class LolArmorPenetrationContext {

    private static final ThreadLocal<Window> CURRENT = new ThreadLocal<>();

    private LolArmorPenetrationContext() {
    }

    /**
     * Open a window for {@code defender}. Consumes {@link LolDamageHandler}'s pending
     * armor penetration for that defender and stores it in the record.
     */
    public static void begin(LivingEntity defender) {
        // Consumes the pending entry, so a second begin for the same defender sees a null
        // penetration. It replaces any window already open on this thread.
        CURRENT.set(new Window(defender, LolDamageHandler.consumeArmorPenetrationPending(defender)));
    }

    public static void clear() {
        // remove() rather than set(null), so a pooled thread keeps no reference to the defender.
        CURRENT.remove();
    }

    public static Window current() {
        return CURRENT.get();
    }

    public record Window(LivingEntity defender, LolDamageHandler.ArmorPenetration penetration) {
    }
}
