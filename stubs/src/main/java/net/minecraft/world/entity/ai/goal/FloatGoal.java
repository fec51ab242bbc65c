// Stand-in for net.minecraft.world.entity.ai.goal.FloatGoal. Keeps a mob swimming up while under water.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        return this.mob.m_5842_();
    }

    /** Mostly kicks upward each tick, like holding jump while afloat. */
    @Override
    public void tick() {
        if (this.mob.m_217043_().m_188501_() < 0.8F) {
            Vec3 motion = this.mob.m_20184_();
            this.mob.m_20334_(motion.f_82479_, motion.f_82480_ + 0.04D, motion.f_82481_);
        }
    }
}
