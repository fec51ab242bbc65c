// Stand-in for net.minecraft.core.particles.ParticleOptions. What kind of particle to show.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
