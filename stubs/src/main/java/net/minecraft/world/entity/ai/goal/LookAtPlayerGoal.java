// Stand-in for net.minecraft.world.entity.ai.goal.LookAtPlayerGoal. Now and then stares at the nearest entity of a class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    public static final float DEFAULT_PROBABILITY = 0.02F;

    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    protected final float probability;
    @Nullable
    protected Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this(mob, lookAtType, lookDistance, DEFAULT_PROBABILITY);
    }

    /**
     * Unlike Minecraft's, this stub has no constructor with a flag to look only horizontally.
     */
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.probability = probability;
        this.setFlags(EnumSet.of(Flag.LOOK));
    }

    /** With the given chance per tick, picks the mob's target or else the nearest such entity in range. */
    @Override
    public boolean canUse() {
        if (this.mob.m_217043_().m_188501_() >= this.probability) return false;
        LivingEntity target = this.mob.m_5448_();
        if (target != null) {
            this.lookAt = target;
            return true;
        }
        this.lookAt = this.nearest();
        return this.lookAt != null;
    }

    @Nullable
    private Entity nearest() {
        List<? extends LivingEntity> found = this.mob.m_9236_().m_6443_(this.lookAtType,
                this.mob.m_20191_().m_82377_(this.lookDistance, 3.0D, this.lookDistance),
                e -> e != this.mob && e.m_6084_());
        Entity best = null;
        double bestDist = (double) this.lookDistance * this.lookDistance;
        for (LivingEntity e : found) {
            double d = this.mob.m_20280_(e);
            if (d <= bestDist) {
                bestDist = d;
                best = e;
            }
        }
        return best;
    }

    @Override
    public boolean canContinueToUse() {
        if (this.lookAt == null || !this.lookAt.m_6084_()) return false;
        if (this.mob.m_20280_(this.lookAt) > (double) this.lookDistance * this.lookDistance) return false;
        return this.lookTime > 0;
    }

    @Override
    public void start() {
        this.lookTime = 40 + this.mob.m_217043_().m_188503_(40);
    }

    @Override
    public void stop() {
        this.lookAt = null;
    }

    @Override
    public void tick() {
        if (this.lookAt != null && this.lookAt.m_6084_()) {
            this.mob.m_21563_().m_148051_(this.lookAt);
            --this.lookTime;
        }
    }
}
