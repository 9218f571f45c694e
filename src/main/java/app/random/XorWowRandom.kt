/*
 * A xorwow generator: five state words move down one place per call, a new word is mixed from the
 * oldest and newest, and a counter stepping by 362437 is added to each output.
 */
package app.random

import java.io.Serializable
import kotlin.random.Random

class XorWowRandom : Random(), Serializable {

    @JvmField
    var x: Int = 0

    @JvmField
    var y: Int = 0

    @JvmField
    var z: Int = 0

    @JvmField
    var w: Int = 0

    @JvmField
    var v: Int = 0

    @JvmField
    var addend: Int = 0

    override fun nextInt(): Int {
        // Shift the state words and add the running Weyl sequence step
        var t = x
        t = t xor (t ushr 2)
        x = y
        y = z
        z = w
        val v0 = v
        w = v0
        v = (t xor (t shl 1)) xor v0 xor (v0 shl 4)
        addend += 362437
        return v + addend
    }

    /**
     * Keeps the top bitCount bits of nextInt. The mask is all ones for bitCount 1..32 but zero for
     * 0, because `ushr 32` shifts by nothing; so bitCount 0 gives 0.
     */
    override fun nextBits(bitCount: Int): Int =
        (nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)

}
