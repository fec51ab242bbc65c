// Stand-in for net.minecraft.world.entity.ai.control.LookControl. Turns a mob toward a wanted point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected boolean lookAtRequested;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt(entity): look at the entity's eyes. */
    public void m_148051_(Entity entity) {
        this.setLookAt(entity.m_20185_(), entity.m_146892_().f_82480_, entity.m_20189_());
    }

    public void setLookAt(double x, double y, double z) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.lookAtRequested = true;
    }

    public boolean isLookingAtTarget() {
        return this.lookAtRequested;
    }

    /**
     * Turns straight to the requested point (no easing); a request lasts one tick. The stand-in has no
     * separate body-rotation control, so head, body and facing (yRot, hence the look vector) turn together.
     */
    public void tick() {
        if (!this.lookAtRequested) return;
        this.lookAtRequested = false;
        double dx = this.wantedX - this.mob.m_20185_();
        double dy = this.wantedY - this.mob.m_146892_().f_82480_;
        double dz = this.wantedZ - this.mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0E-5D) {
            float yaw = (float) (-Math.atan2(dx, dz) * (180.0D / Math.PI));
            this.mob.yHeadRot = yaw;
            this.mob.f_20883_ = yaw;
            this.mob.m_146922_(yaw);
        }
        if (horizontal > 1.0E-5D || Math.abs(dy) > 1.0E-5D) {
            this.mob.m_146926_((float) -(Math.atan2(dy, horizontal) * (180.0D / Math.PI)));
        }
    }
}
