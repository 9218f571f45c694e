/*
 * Suspends for three seconds and calls LocationUtils.checkLocation only when the caller's shared
 * processing flag is still set.
 */
package speed.alert

import app.location3.LocationUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class FilterLocationDelayJob(private val processing: Ref.BooleanRef) {
    suspend fun run() {
        delay(3000)
        if (processing.element) {
            LocationUtils.checkLocation()
        }
    }
}
