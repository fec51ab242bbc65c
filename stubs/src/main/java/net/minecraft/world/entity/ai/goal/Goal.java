// Stand-in for net.minecraft.world.entity.ai.goal.Goal. One AI behaviour a GoalSelector can run.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** Whether the goal may start now. */
    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return this.canUse();
    }

    public void start() {
    }

    public void stop() {
    }

    public void tick() {
    }

    /** The controls this goal takes; two running goals never share one. */
    public void setFlags(EnumSet<Flag> newFlags) {
        this.flags.clear();
        this.flags.addAll(newFlags);
    }

    public EnumSet<Flag> getFlags() {
        return this.flags;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }
}
