// Stand-in for net.minecraft.util.RandomSource. Random numbers, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create: a randomly seeded source. */
    static RandomSource m_216327_() {
        return new JavaRandom(new Random());
    }

    /** create (seeded). */
    static RandomSource m_216335_(long seed) {
        return new JavaRandom(new Random(seed));
    }

    static RandomSource create() {
        return m_216327_();
    }

    static RandomSource create(long seed) {
        return m_216335_(seed);
    }

    /** setSeed: the numbers that follow are those of a source created with this seed. */
    void m_188584_(long seed);

    /** nextInt(bound): 0 inclusive to bound exclusive. */
    int m_188503_(int bound);

    /** nextFloat: [0, 1). */
    float m_188501_();

    /** nextDouble: [0, 1). */
    double m_188500_();

    /** nextGaussian: mean 0, standard deviation 1. */
    double m_188583_();

    final class JavaRandom implements RandomSource {
        private final Random random;

        JavaRandom(Random random) {
            this.random = random;
        }

        @Override
        public void m_188584_(long seed) {
            random.setSeed(seed);
        }

        @Override
        public int m_188503_(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }

        @Override
        public double m_188583_() {
            return random.nextGaussian();
        }
    }
}
