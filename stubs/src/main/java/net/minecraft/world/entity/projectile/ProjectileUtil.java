// Stand-in for net.minecraft.world.entity.projectile.ProjectileUtil. Finds what a projectile's path crosses.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** Each candidate's box is grown by this much before the segment test. */
    private static final double PICK_MARGIN = 0.3D;

    private ProjectileUtil() {
    }

    /**
     * getEntityHitResult: among entities (other than the projectile) in searchBox that pass the filter,
     * the one whose slightly grown box the segment start->end enters first; null if none. The
     * result's location is that entity's position (its feet), not the point where the segment enters.
     */
    @Nullable
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 start, Vec3 end, AABB searchBox,
                                            Predicate<Entity> filter) {
        double bestDist = Double.MAX_VALUE;
        Entity best = null;
        for (Entity candidate : level.m_6249_(projectile, searchBox, filter)) {
            Optional<Vec3> hit = candidate.m_20191_().m_82400_(PICK_MARGIN).m_82371_(start, end);
            if (hit.isEmpty()) continue;
            double d = start.m_82557_(hit.get());
            if (d < bestDist) {
                bestDist = d;
                best = candidate;
            }
        }
        return best == null ? null : new EntityHitResult(best, best.m_20182_());
    }
}
