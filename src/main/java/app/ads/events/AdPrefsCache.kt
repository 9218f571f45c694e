package app.ads.events

import android.content.SharedPreferences

/**
 * Process-wide cache for the ad revenue tracker: its shared preferences and the stored
 * "also log the event once more" flag, both loaded on first use by AdTracker.
 */
object AdPrefsCache {

    @JvmField
    var prefs: SharedPreferences? = null

    /** null until read from prefs. */
    @JvmField
    var enabled: Boolean? = null
}
