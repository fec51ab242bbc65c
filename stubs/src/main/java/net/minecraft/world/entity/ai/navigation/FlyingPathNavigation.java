// Stand-in for net.minecraft.world.entity.ai.navigation.FlyingPathNavigation. Straight-line flight, no pathfinding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** Flyers count as arrived within half a block in 3D. */
    @Override
    protected boolean reached(Vec3 point) {
        return this.f_26494_.m_20182_().m_82557_(point) < 0.25D;
    }
}
