/*
 * Waits three seconds, then runs LocationUtils.checkLocation only if the owner's shared BooleanRef
 * is still true.
 */
package speed.alert

import app.location3.LocationUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class FilterLocationCheckJob(
    private val processing: Ref.BooleanRef
) {
    suspend fun run() {
        delay(3000)
        if (processing.element) {
            LocationUtils.checkLocation()
        }
    }
}
