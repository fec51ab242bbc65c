// Stand-in for net.minecraft.core.particles.DustParticleOptions. A coloured dust particle.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        // The scale is stored unclamped; Minecraft clamps it to 0.01 to 4.
        this.scale = scale;
    }

    /** getColor. */
    public Vector3f m_252837_() {
        return new Vector3f(color);
    }

    /** getScale. */
    public float m_175813_() {
        return scale;
    }

    @Override
    public String toString() {
        return "dust(" + color.x + ", " + color.y + ", " + color.z + " x" + scale + ")";
    }
}
