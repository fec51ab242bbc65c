// Stand-in for net.minecraft.world.damagesource.CombatRules. Armour and toughness reduction of a hit.
package net.minecraft.world.damagesource;

public final class CombatRules {
    private CombatRules() {
    }

    /** Toughness weakens how much a big hit cuts through armour; armour counts for at most 20, at least 20% of itself. */
    public static float getDamageAfterAbsorb(float damage, float armor, float toughness) {
        float cut = 2.0F + toughness / 4.0F;
        float effective = Math.max(armor * 0.2F, Math.min(armor - damage / cut, 20.0F));
        return damage * (1.0F - effective / 25.0F);
    }
}
