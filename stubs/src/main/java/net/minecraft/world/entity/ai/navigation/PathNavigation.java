// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation. Straight-line travel, no pathfinding.
package net.minecraft.world.entity.ai.navigation;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    @Nullable
    private Vec3 destination;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    /** moveTo: head straight for the point. */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.destination = new Vec3(x, y, z);
        this.speedModifier = speed;
        return true;
    }

    /** stop. */
    public void m_26573_() {
        this.destination = null;
    }

    /** isDone. */
    public boolean m_26571_() {
        return this.destination == null;
    }

    @Nullable
    public Vec3 getDestination() {
        return this.destination;
    }

    /** Each tick re-requests the destination from the move control until it is reached. */
    public void tick() {
        if (this.destination == null) return;
        if (this.reached(this.destination)) {
            this.destination = null;
            return;
        }
        this.f_26494_.m_21566_().m_6849_(this.destination.f_82479_, this.destination.f_82480_,
                this.destination.f_82481_, this.speedModifier);
    }

    /** Ground mobs count as arrived within half a block horizontally and one block vertically. */
    protected boolean reached(Vec3 point) {
        double dx = point.f_82479_ - this.f_26494_.m_20185_();
        double dz = point.f_82481_ - this.f_26494_.m_20189_();
        return dx * dx + dz * dz < 0.25D && Math.abs(point.f_82480_ - this.f_26494_.m_20186_()) < 1.0D;
    }
}
