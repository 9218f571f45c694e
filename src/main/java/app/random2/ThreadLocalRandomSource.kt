/*
 * Supplies random values from the calling thread's ThreadLocalRandom, looked up on every access,
 * so each thread draws from its own generator.
 */
package app.random2

import app.random.BaseRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * A [BaseRandom] instance that wraps the [ThreadLocalRandom] class.
 */
internal class ThreadLocalRandomSource() : BaseRandom() {
    override val impl: Random
        get() = ThreadLocalRandom.current()

    override fun nextIntRange(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }
}
