// Stand-in for RandomSource (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return m_216335_(new Random().nextLong()); } // create
    static RandomSource m_216335_(long seed) { Random r = new Random(seed); return new RandomSource() { // create
        public int m_188503_(int bound) { return r.nextInt(bound); }
        public double m_188500_() { return r.nextDouble(); }
        public float m_188501_() { return r.nextFloat(); }
        public boolean m_188499_() { return r.nextBoolean(); }
    }; }
    int m_188503_(int bound); // nextInt
    double m_188500_(); // nextDouble
    float m_188501_(); // nextFloat
    boolean m_188499_(); // nextBoolean
}

