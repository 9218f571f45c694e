/*
 * Draws values from the Random that RandomHolder.get returns on each call.
 */
package app.random

import java.util.Random

internal class LocalRandom : BaseRandom() {

    private val randomHolder = RandomHolder()

    override fun getRandom(): Random = randomHolder.get()

}
