/*
 * Adapts any java.util.Random returned by getRandom to RandomSource, taking nextBits from the high
 * bits of nextInt.
 */
package app.random

import java.util.Random

internal abstract class BaseRandom : RandomSource() {

    abstract fun getRandom(): Random

    /**
     * Keeps the top bitCount bits of nextInt. The mask (-bitCount shr 31) is all ones for a
     * positive count and zero for 0, so nextBits(0) returns 0.
     */
    final override fun nextBits(bitCount: Int): Int =
        (getRandom().nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)

    final override fun nextInt(): Int =
        getRandom().nextInt()

}
