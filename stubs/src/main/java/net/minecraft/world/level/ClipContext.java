// Stand-in for net.minecraft.world.level.ClipContext. A ray from one point to another for Level.clip.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    @Nullable
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    /** getFrom. */
    public Vec3 m_45702_() {
        return from;
    }

    /** getTo. */
    public Vec3 m_45693_() {
        return to;
    }

    public Block block() {
        return block;
    }

    public Fluid fluid() {
        return fluid;
    }

    @Nullable
    public Entity entity() {
        return entity;
    }

    /** Which block shape stops the ray. */
    public enum Block {
        COLLIDER,
        OUTLINE,
        VISUAL
    }

    /** Which fluids stop the ray. The stand-in has no fluids, so none ever does. */
    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY
    }
}
