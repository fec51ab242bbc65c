// Stand-in for net.minecraft.world.entity.Mob. An AI-driven living entity: goals, target, move/look control, navigation.
package net.minecraft.world.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected LookControl f_21365_;
    protected MoveControl f_21342_;
    protected PathNavigation f_21344_;
    protected final GoalSelector f_21345_;
    protected final GoalSelector f_21346_;
    /** xpReward: experience dropped on death. */
    protected int f_21364_;
    @Nullable
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21344_ = this.m_6037_(level);
        if (level != null && !level.m_5776_()) {
            this.m_8099_();
        }
    }

    /** createMobAttributes: the living attributes plus follow range. */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D);
    }

    /** createNavigation. */
    protected PathNavigation m_6037_(Level level) {
        return new PathNavigation(this, level);
    }

    /** registerGoals: called once from the constructor (server side). */
    protected void m_8099_() {
    }

    /** customServerAiStep: called every server AI tick after the goals and navigation. */
    protected void m_8024_() {
    }

    /** Server AI order: target goals, goals, navigation, custom step, move control, look control. */
    @Override
    protected void serverAiStep() {
        super.serverAiStep();
        this.f_21346_.tick();
        this.f_21345_.tick();
        this.f_21344_.tick();
        this.m_8024_();
        this.f_21342_.m_8126_();
        this.f_21365_.tick();
    }

    @Override
    protected int getExperienceReward() {
        return this.f_21364_;
    }

    public MoveControl m_21566_() {
        return this.f_21342_;
    }

    public LookControl m_21563_() {
        return this.f_21365_;
    }

    public PathNavigation m_21573_() {
        return this.f_21344_;
    }

    public GoalSelector getGoalSelector() {
        return this.f_21345_;
    }

    public GoalSelector getTargetSelector() {
        return this.f_21346_;
    }

    @Nullable
    public LivingEntity m_5448_() {
        return this.target;
    }

    public void m_6710_(@Nullable LivingEntity newTarget) {
        this.target = newTarget;
    }
}
