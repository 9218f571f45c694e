/*
 * Remembers when the permission-protect dialog was last shown and decides whether to show it
 * again.
 */
package app.datastore2

import android.content.Context
import app.iap2.PermissionManager
import app.settings.defaults.LongSetting
import app.util.DateUtils
import prefs.SettingsBase

object PermissionProtectPrefs : SettingsBase(0) {
    override val storeName: String get() = "permission_protect_sp_data"

    var lastShowPermissionProtectDialogTime: Long by LongSetting("lastShowPermissionProtectDialogTime")

    /** Shown at most once a day, and only while a protection or auto-start permission is missing. */
    fun shouldShowPermissionProtectDialog(context: Context): Boolean {
        val startOfDay = DateUtils.getStartOfDay(System.currentTimeMillis())
        // This equality only holds if the stored time is exactly today's start-of-day value. A raw
        // timestamp stored there would never match, and the dialog could then show again the same
        // day.
        val showedToday = lastShowPermissionProtectDialogTime == startOfDay
        val mgr = PermissionManager.getInstance()
        return !showedToday && (!mgr.isProtectApplied(context) || !mgr.isAutoStartApplied(context))
    }
}
