// Stand-in for net.minecraft.world.entity.ai.goal.RandomLookAroundGoal. Now and then looks in a random direction.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private double relX;
    private double relZ;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return this.mob.m_217043_().m_188501_() < 0.02F;
    }

    @Override
    public boolean canContinueToUse() {
        return this.lookTime >= 0;
    }

    @Override
    public void start() {
        double angle = Math.PI * 2.0D * this.mob.m_217043_().m_188500_();
        this.relX = Math.cos(angle);
        this.relZ = Math.sin(angle);
        this.lookTime = 20 + this.mob.m_217043_().m_188503_(20);
    }

    @Override
    public void tick() {
        --this.lookTime;
        this.mob.m_21563_().setLookAt(this.mob.m_20185_() + this.relX, this.mob.m_146892_().f_82480_, this.mob.m_20189_() + this.relZ);
    }
}
