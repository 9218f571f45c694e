package app.settings

import app.datastore2.SettingsState
import app.util.AppUtils
import display.ScreenOrientationHolder

/**
 * App-wide settings: the current settings snapshot (read from the settings DataStore into
 * AppUtils.settings), the orientation the main screen is shown in, and whether the home banner
 * has loaded in this process.
 */
object AppSettings {

    /** The current settings snapshot. */
    @JvmStatic
    val instance: SettingsState
        get() = AppUtils.settings

    /** Same snapshot as [instance]. */
    @JvmStatic
    val current: SettingsState
        get() = AppUtils.settings

    /**
     * The orientation MainActivity restores when it is created again: portrait, or landscape
     * (0) while the landscape mode is on (ScreenOrientationHolder, set by the rotate action).
     */
    @JvmStatic
    val screenOrientation: Int
        get() = ScreenOrientationHolder.orientation

    /** Set once the home banner has loaded; until then MainActivity asks for it. */
    @JvmStatic
    var bannerLoaded: Boolean = false
}
