// Stand-in for net.minecraft.world.food.FoodData. Hunger bookkeeping; only exhaustion is tracked.
package net.minecraft.world.food;

public class FoodData {
    private float exhaustionLevel;

    /** addExhaustion: capped like the game's 40-point ceiling. */
    public void m_38703_(float amount) {
        this.exhaustionLevel = Math.min(this.exhaustionLevel + amount, 40.0F);
    }

    public float getExhaustionLevel() {
        return this.exhaustionLevel;
    }

}
