/*
 * Suspends the calling coroutine for half a second without blocking its thread.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.map.service

import kotlinx.coroutines.delay

suspend fun delayLocationUpdate() {
    // Wait for 500ms.
    delay(500L)
}
