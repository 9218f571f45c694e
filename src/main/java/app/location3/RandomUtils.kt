/*
 * Shares one SecureRandom; nextRandomFloat takes the absolute value of its next integer modulo the
 * bound as a float, so 5 gives 0 to 4 and 0 gives 0.
 */
package app.location3

import java.security.SecureRandom
import kotlin.math.abs

/** Secure random helpers. */
internal object RandomUtils {
  @JvmField
  val secureRandom: SecureRandom = SecureRandom("100".toByteArray(Charsets.UTF_8))

  fun nextRandomFloat(maxValue: Int): Float {
    if (maxValue == 0) {
      return 0f
    }
    secureRandom.nextInt()
    return (abs(secureRandom.nextInt()) % maxValue).toFloat()
  }
}
