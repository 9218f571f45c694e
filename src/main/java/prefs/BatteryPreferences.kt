package prefs

import android.content.Context
import app.datastore2.PermissionProtectPrefs

/**
 * When the battery/autostart prompt of the main screen may show: at most once a day, and only
 * while a protection or autostart permission is still missing (PermissionProtectPrefs).
 */
object BatteryPreferences {

    @JvmStatic
    fun shouldShow(context: Context): Boolean = PermissionProtectPrefs.shouldShowPermissionProtectDialog(context)

    /** Start of the day the prompt was last shown. */
    @JvmStatic
    var lastShowDay: Long
        get() = PermissionProtectPrefs.lastShowPermissionProtectDialogTime
        set(value) {
            PermissionProtectPrefs.lastShowPermissionProtectDialogTime = value
        }
}
