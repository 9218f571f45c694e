/*
 * Collects integer states for the floating window and resets the shown speed to zero when the
 * value is -2 or 0; any other value leaves the display unchanged.
 */
package app.windowmode

import app.util.AppUtils
import kotlinx.coroutines.flow.FlowCollector

class AccuracyObserveCoroutine {
    class AccuracyCollector(private val helper: WindowModeHelper) : FlowCollector<Int> {

        override suspend fun emit(value: Int) {
            // Reset the displayed speed for these states
            if (value == -2 || value == 0) {
                helper.speedView?.setDistance(AppUtils.settings.speedUnit, 0F)
            }
        }
    }
}
