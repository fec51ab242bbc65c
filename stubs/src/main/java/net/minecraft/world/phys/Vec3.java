// Stand-in for net.minecraft.world.phys.Vec3. Immutable 3D vector.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0.0D, 0.0D, 0.0D);

    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    /** directionFromRotation: unit look vector for pitch (xRot) and yaw (yRot), in degrees. */
    public static Vec3 m_82498_(float xRot, float yRot) {
        // Computed in double precision with Math; the game uses its float Mth sine table, so the
        // low digits can differ.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public double m_7098_() {
        return this.f_82480_;
    }

    public Vec3 m_82549_(Vec3 other) {
        return this.m_82520_(other.f_82479_, other.f_82480_, other.f_82481_);
    }

    /** lerp: the point the fraction delta of the way to the other. */
    public Vec3 m_165921_(Vec3 to, double delta) {
        return new Vec3(this.f_82479_ + (to.f_82479_ - this.f_82479_) * delta, this.f_82480_ + (to.f_82480_ - this.f_82480_) * delta,
                this.f_82481_ + (to.f_82481_ - this.f_82481_) * delta);
    }

    public Vec3 m_82520_(double x, double y, double z) {
        return new Vec3(this.f_82479_ + x, this.f_82480_ + y, this.f_82481_ + z);
    }

    public Vec3 m_82546_(Vec3 other) {
        return this.m_82520_(-other.f_82479_, -other.f_82480_, -other.f_82481_);
    }

    public Vec3 m_82490_(double factor) {
        return new Vec3(this.f_82479_ * factor, this.f_82480_ * factor, this.f_82481_ * factor);
    }

    /** normalize; a (near) zero vector stays zero. */
    public Vec3 m_82541_() {
        double len = this.m_82553_();
        return len < 1.0E-4D ? f_82478_ : new Vec3(this.f_82479_ / len, this.f_82480_ / len, this.f_82481_ / len);
    }

    public Vec3 m_82537_(Vec3 o) {
        return new Vec3(this.f_82480_ * o.f_82481_ - this.f_82481_ * o.f_82480_,
                this.f_82481_ * o.f_82479_ - this.f_82479_ * o.f_82481_,
                this.f_82479_ * o.f_82480_ - this.f_82480_ * o.f_82479_);
    }

    public double m_82526_(Vec3 o) {
        return this.f_82479_ * o.f_82479_ + this.f_82480_ * o.f_82480_ + this.f_82481_ * o.f_82481_;
    }

    public double m_82556_() {
        return this.m_82526_(this);
    }

    public double m_82553_() {
        return Math.sqrt(this.m_82556_());
    }

    public double m_82557_(Vec3 o) {
        return this.m_82546_(o).m_82556_();
    }

    public double m_82554_(Vec3 o) {
        return Math.sqrt(this.m_82557_(o));
    }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, so 0.0 equals -0.0 and NaN never matches; the game's Vec3 uses
        // Double.compare, which does the opposite on both.
        return o instanceof Vec3 v && v.f_82479_ == f_82479_ && v.f_82480_ == f_82480_ && v.f_82481_ == f_82481_;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(f_82479_, f_82480_, f_82481_);
    }

    @Override
    public String toString() {
        return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
    }
}
