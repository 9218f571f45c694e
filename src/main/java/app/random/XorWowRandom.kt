package app.random

import java.io.Serializable
import kotlin.random.Random

/**
 * Marsaglia's "xorwow" generator: five words of xorshift state plus a Weyl sequence (the addend,
 * stepped by 362437 on each draw). The two seed words fill the state the same way
 * kotlin.random.Random(seed) does, so a given seed always yields the same sequence.
 */
class XorWowRandom internal constructor(
    private var x: Int,
    private var y: Int,
    private var z: Int,
    private var w: Int,
    private var v: Int,
    private var addend: Int
) : Random(), Serializable {

    constructor(seed1: Int, seed2: Int) :
        this(seed1, seed2, 0, 0, seed1.inv(), (seed1 shl 10) xor (seed2 ushr 4))

    init {
        require((x or y or z or w or v) != 0) { "Initial state must have at least one non-zero element." }
        // Discard the first draws, which still show the structure of the seed.
        repeat(64) { nextInt() }
    }

    override fun nextInt(): Int {
        var t = x
        t = t xor (t ushr 2)
        x = y
        y = z
        z = w
        val v0 = v
        w = v0
        t = (t xor (t shl 1)) xor v0 xor (v0 shl 4)
        v = t
        addend += 362437
        return t + addend
    }

    /** The top bitCount bits of the next draw; 0 bits gives 0. */
    override fun nextBits(bitCount: Int): Int =
        (nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
}
