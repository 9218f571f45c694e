package app.random

import app.random2.ThreadLocalRandomSource
import app.runtime.SdkInfo
import java.io.Serializable

abstract class RandomSource internal constructor() {
    /** Generates a single random `bitCount` number of bits (from the lowest bit). */
    abstract fun nextBits(bitCount: Int): Int

    /** Returns the next pseudo-random number as an `Int` number. */
    abstract fun nextInt(): Int

    /** Returns a random `Int` from [from] (inclusive) until [until] (exclusive). */
    open fun nextIntRange(from: Int, until: Int): Int {
        if (until <= from) {
            throw IllegalArgumentException("Random range is empty: [$from, $until).")
        }
        val range = until - from
        if (range <= 0 && range != Int.MIN_VALUE) {
            // The range does not fit into a positive Int, so draw until a value falls inside it
            var value: Int
            do {
                value = nextInt()
            } while (from > value || value >= until)
            return value
        }
        val offset: Int
        if (range and -range == range) {
            offset = nextBits(31 - Integer.numberOfLeadingZeros(range))
        } else {
            // Reject values from the incomplete last block to keep the distribution uniform
            var bits: Int
            var remainder: Int
            do {
                bits = nextInt() ushr 1
                remainder = bits % range
            } while (range - 1 + (bits - remainder) < 0)
            offset = remainder
        }
        return from + offset
    }

    companion object SerializedRandom : RandomSource(), Serializable {
        internal val IMPL: BaseRandom = SdkInfo.Holder.version.let { sdkVersion ->
            if (sdkVersion != null && sdkVersion < 34) LocalRandom() else ThreadLocalRandomSource()
        }

        override fun nextBits(bitCount: Int): Int = IMPL.nextBits(bitCount)

        override fun nextInt(): Int = IMPL.nextInt()

        override fun nextIntRange(from: Int, until: Int): Int = IMPL.nextIntRange(from, until)
    }

}
