// Stand-in for net.minecraft.world.phys.HitResult. Where a ray or sweep struck something.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 f_82445_;

    protected HitResult(Vec3 location) {
        this.f_82445_ = location;
    }

    /** getType. */
    public abstract Type m_6662_();

    /** getLocation. */
    public Vec3 m_82450_() {
        return this.f_82445_;
    }

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
