// Stand-in for net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal. Targets whoever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    /** Usable when a new hit (newer timestamp) came from an attackable entity not of an ignored class. */
    @Override
    public boolean canUse() {
        LivingEntity attacker = this.f_26135_.getLastHurtByMob();
        if (attacker == null || this.f_26135_.getLastHurtByMobTimestamp() == this.timestamp) return false;
        for (Class<?> ignored : this.toIgnoreDamage) {
            if (ignored.isInstance(attacker)) return false;
        }
        // Being hit gives away the attacker, so sight is not required here.
        return attacker != this.f_26135_ && attacker.m_6084_() && !attacker.m_5833_()
                && !isCreative(attacker);
    }

    @Override
    public void start() {
        this.f_26137_ = this.f_26135_.getLastHurtByMob();
        this.f_26135_.m_6710_(this.f_26137_);
        this.timestamp = this.f_26135_.getLastHurtByMobTimestamp();
    }

    /** Sight is not needed to keep chasing the attacker. */
    @Override
    protected boolean canSee(LivingEntity candidate) {
        return true;
    }
}
