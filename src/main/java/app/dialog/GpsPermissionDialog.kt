/*
 * Asks the user to turn on GPS on behalf of a GpsRequestHolder, which supplies the activity, a
 * result launcher and a suspended continuation. Tapping the open view installs a callback on the
 * activity that wraps the continuation, then starts the location-settings check with the launcher.
 * Tapping cancel resumes the continuation with false and closes the dialog. The views and listener
 * are plain fields that callers must assign; a tap arriving while listener is null does nothing
 * except that cancel still dismisses.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import app.compat2.ColorCompat
import app.coroutines3.ContinuationResumeCallback
import app.coroutines3.GpsOpenResultHandler
import app.coroutines3.GpsRequestHolder
import app.iap.IconResources
import app.util.Analytics
import app.util.LazyClickListener
import kotlin.coroutines.resume
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class GpsPermissionDialog(context: Context) : BaseDialog(context), LazyClickListener {

    var gpsOpenView: TextView? = null
    var cancelView: TextView? = null
    var listener: GpsRequestHolder? = null

    override fun onLazyClick(v: View) {
        if (v == gpsOpenView) {
            listener?.let { l ->
                Analytics.logFirstEvent("gps_turnon_first")
                Analytics.logEvent("permission_process", "gps_turnon")
                val activity = l.activity
                // The continuation is handed on twice: once as the activity's gpsResultCallback
                // and once inside the GpsOpenResultHandler given to the settings check.
                activity.gpsResultCallback = ContinuationResumeCallback(l.continuation)
                Analytics.logFirstEvent("gps_apply_first")
                Analytics.logEvent("permission_process", "gps_apply")
                // This branch leaves the dialog showing; only the cancel branch dismisses it.
                activity.checkLocationSettings(
                    l.proGpsEnableLauncher,
                    GpsOpenResultHandler(activity, l.proGpsEnableLauncher, l.continuation)
                )
            }
        } else if (v == cancelView) {
            listener?.let { l ->
                Analytics.logEvent("permission_process", "gps_nothanks")
                val continuation = l.continuation
                // Guarded because resuming a continuation that has already resumed or been
                // cancelled throws.
                if (continuation.isActive) {
                    continuation.resume(false)
                }
            }
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        // Clicks are not handled here but passed with this dialog to LazyClickListener.Companion;
        // the per-view branches live in onLazyClick.
        LazyClickListener.Companion.onClick(this, v)
    }

    override fun show() {
        val iconRes = IconResources.getCurrentIcon()
        gpsOpenView?.background?.setTint(ColorCompat.getColor(context, iconRes))
        super.show()
        Analytics.logFirstEvent("gps_access_first")
        Analytics.logEvent("permission_process", "gps_access_show")
    }
}
