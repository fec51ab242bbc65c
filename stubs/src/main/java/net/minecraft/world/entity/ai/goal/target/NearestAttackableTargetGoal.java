// Stand-in for net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal. Targets the nearest entity of a class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    /** On average one search every this many ticks. */
    private static final int RANDOM_INTERVAL = 10;

    protected final Class<T> f_26048_;
    @Nullable
    protected LivingEntity f_26050_;

    /**
     * Minecraft's class also has constructors that take a search interval, a must-reach flag and a
     * target filter. This stub fixes the interval at RANDOM_INTERVAL and has no filter.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.f_26048_ = targetType;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (this.f_26135_.m_217043_().m_188503_(RANDOM_INTERVAL) != 0) return false;
        this.f_26050_ = this.findTarget();
        return this.f_26050_ != null;
    }

    /** The nearest attackable entity of the class within follow range (4 blocks up and down). */
    @Nullable
    protected LivingEntity findTarget() {
        double range = this.m_7623_();
        List<T> found = this.f_26135_.m_9236_().m_6443_(this.f_26048_,
                this.f_26135_.m_20191_().m_82377_(range, 4.0D, range), e -> true);
        LivingEntity best = null;
        double bestDist = range * range;
        for (T candidate : found) {
            if (!this.isAttackable(candidate)) continue;
            double d = this.f_26135_.m_20280_(candidate);
            if (d <= bestDist) {
                bestDist = d;
                best = candidate;
            }
        }
        return best;
    }

    @Override
    public void start() {
        this.f_26137_ = this.f_26050_;
        this.f_26135_.m_6710_(this.f_26050_);
    }
}
