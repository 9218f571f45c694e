/*
 * Holds an atomic counter and a default string as process-wide mutable values.
 */
package app.iap

import java.util.concurrent.atomic.AtomicInteger

object Counters {
    @Volatile
    var counter = AtomicInteger(0)

    @JvmField
    var defaultValue: String = "-1"
}
