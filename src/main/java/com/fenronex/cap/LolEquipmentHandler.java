package com.fenronex.cap;

import com.fenronex.item.LolItemTier;

import net.minecraftforge.items.ItemStackHandler;

/**
 * The six equipment slots a player wears. Stacks are kept whole, tags included, so an item's
 * fenronex_instance id survives saving and cloning.
 */
public class LolEquipmentHandler extends ItemStackHandler {
    public static final int SLOT_COUNT = 6;

    public LolEquipmentHandler() {
        super(SLOT_COUNT);
    }

    /**
     * Slots 0-1 are MYTHIC, 2-3 LEGENDARY and 4-5 COMMON: two Absolute Confidence swords and two
     * Mejai copies can be worn at once, so each of those tiers needs two slots.
     */
    public static LolItemTier tierForSlot(int slot) {
        if (slot < 2) return LolItemTier.MYTHIC;
        if (slot < 4) return LolItemTier.LEGENDARY;
        return LolItemTier.COMMON;
    }

    /**
     * Summed equipment stats. Callers change the fields of the object they get, so each
     * aggregate is a new one.
     */
    public static class Stats {
        public boolean trueDamage;
        public double critChance;
        /** 2.0 is the neutral crit multiplier. */
        public double critMultiplier = 2.0;
        public double damageAmplifier;
        public double damageReduction;

        public Stats() {
        }
    }
}
