// Stand-in for net.minecraft.core.particles.ParticleTypes. The particle kinds the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123771_ = new SimpleParticleType("f_123771_");

    private ParticleTypes() {}
}
