/*
 * Logs analytics when a rating dialog is shown, naming events after the action code; the lifecycle
 * owner, helper and continuation are kept as public fields for the dialog listeners this object is
 * passed to.
 */
package app.rate

import androidx.lifecycle.LifecycleOwner
import app.util.Analytics
import java.util.Locale
import kotlinx.coroutines.CancellableContinuation

class RateEventLogger(
    @JvmField val lifecycleOwner: LifecycleOwner?,
    @JvmField val helper: RateHelper,
    @JvmField val action: Int,
    @JvmField val continuation: CancellableContinuation<Any?>
) {

    fun logShowEvent(event: String) {
        if (event == "Show") {
            val actionName = RateHelper.toActionName(helper, action)
            Analytics.logEvent("rate", "rate_show")
            Analytics.logOnce("rate_show_first")
            val local = Locale.ENGLISH
            val key = "rate_show_%s_first"
            // With action 1 the name is "pause", so the key becomes "rate_show_pause_first".
            Analytics.logOnce(String.format(local, key, *arrayOf(actionName)))
            Analytics.logEvent("rate", String.format(local, "rate_show_%s", *arrayOf(actionName)))
        }
    }
}
