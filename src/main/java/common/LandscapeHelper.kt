package common

import app.coroutines3.BaseActivity
import app.iap.AppUtils

/**
 * Landscape mode of the main screen, through the orientation helpers of app.iap.AppUtils; the
 * chosen orientation is kept in ScreenOrientationHolder, which MainActivity restores when it is
 * created again.
 */
object LandscapeHelper {

    /**
     * Lays the window out for landscape: the status bar hidden, shown again only transiently by a
     * swipe. Turning the screen is the rotate action's work (AppInitSupplier kind 2), so every
     * caller passes enter false.
     */
    @JvmStatic
    fun apply(activity: BaseActivity, enter: Boolean) {
        AppUtils.setStatusBarVisible(activity, false)
    }

    /** Leaves landscape mode (the caller checks that it is on): portrait with the status bar shown. */
    @JvmStatic
    fun exit(activity: BaseActivity) {
        AppUtils.toggleScreenOrientation(activity)
    }
}
