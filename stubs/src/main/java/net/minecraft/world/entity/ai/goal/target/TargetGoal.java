// Stand-in for net.minecraft.world.entity.ai.goal.target.TargetGoal. Base of goals that choose the mob's target.
package net.minecraft.world.entity.ai.goal.target;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;
    @Nullable
    protected LivingEntity f_26137_;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        this.f_26136_ = mustSee;
    }

    /** getFollowDistance: the mob's follow-range attribute. */
    protected double m_7623_() {
        return this.f_26135_.m_21133_(Attributes.f_22277_);
    }

    /** Keeps going while the mob still has a target that stays attackable and within follow range. */
    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.f_26135_.m_5448_();
        if (target == null || !this.isAttackable(target)) return false;
        double range = this.m_7623_();
        return this.f_26135_.m_20280_(target) <= range * range;
    }

    @Override
    public void stop() {
        this.f_26135_.m_6710_(null);
        this.f_26137_ = null;
    }

    /** Alive, not the mob itself, not a spectator or creative player, and in sight when mustSee is set. */
    protected boolean isAttackable(LivingEntity candidate) {
        if (candidate == this.f_26135_ || !candidate.m_6084_() || candidate.m_213877_() || candidate.m_5833_()) {
            return false;
        }
        if (isCreative(candidate)) return false;
        return !this.f_26136_ || this.canSee(candidate);
    }

    /** Creative players are never targeted. */
    static boolean isCreative(LivingEntity entity) {
        return entity instanceof Player player && player.m_7500_();
    }

    /** Line of sight: a block clip from eye to eye that hits nothing. */
    protected boolean canSee(LivingEntity candidate) {
        return this.f_26135_.m_9236_().m_45547_(new ClipContext(this.f_26135_.m_146892_(), candidate.m_146892_(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this.f_26135_)).m_6662_() == HitResult.Type.MISS;
    }
}
