// Stand-in for net.minecraft.world.entity.ai.control.MoveControl. Steers a mob straight at a wanted position.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    /** speedModifier: multiplies the mob's movement speed attribute. */
    protected double f_24978_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    /** setWantedPosition: move there on the next tick(s) while it is re-requested. */
    public void m_6849_(double x, double y, double z, double speed) {
        this.f_24975_ = x;
        this.f_24976_ = y;
        this.f_24977_ = z;
        this.f_24978_ = speed;
        this.f_24981_ = Operation.MOVE_TO;
    }

    public boolean m_24995_() {
        return this.f_24981_ == Operation.MOVE_TO;
    }

    public double m_24999_() {
        return this.f_24978_;
    }

    /**
     * One step: a MOVE_TO request becomes WAIT again (the caller re-requests each tick), and the mob's
     * motion is set toward the wanted point at speed attribute × modifier. Without gravity the step is
     * 3D; with it only horizontal, keeping the vertical motion.
     */
    public void m_8126_() {
        if (this.f_24981_ != Operation.MOVE_TO) return;
        this.f_24981_ = Operation.WAIT;
        Mob mob = this.f_24974_;
        double dx = this.f_24975_ - mob.m_20185_();
        double dy = this.f_24976_ - mob.m_20186_();
        double dz = this.f_24977_ - mob.m_20189_();
        boolean flying = mob.m_20068_();
        double dist = flying ? Math.sqrt(dx * dx + dy * dy + dz * dz) : Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0E-4D) return;
        double speed = Math.min(this.f_24978_ * mob.m_21133_(Attributes.f_22279_), dist);
        Vec3 motion = mob.m_20184_();
        double vy = flying ? dy / dist * speed : motion.f_82480_;
        mob.m_20334_(dx / dist * speed, vy, dz / dist * speed);
        if (dx * dx + dz * dz > 1.0E-8D) {
            float yaw = (float) (-Math.atan2(dx, dz) * (180.0D / Math.PI));
            mob.m_146922_(yaw);
            mob.f_20883_ = yaw;
        }
    }

    public enum Operation {
        WAIT,
        MOVE_TO,
        STRAFE,
        JUMPING
    }
}
