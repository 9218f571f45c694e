/*
 * Starts the system Settings screen from the held activity on any button press, since the which
 * index is never checked.
 */
package base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

/**
 * Positive button of the splash temperature warning: opens the device settings.
 */
class SettingsClickListener(private val activity: Activity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            activity.startActivity(Intent(Settings.ACTION_SETTINGS))
        } catch (e: ActivityNotFoundException) {
            // When no app handles the settings intent, the trace is printed and the click has no
            // other effect.
            e.printStackTrace()
        }
    }
}
