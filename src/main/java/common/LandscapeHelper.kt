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
     * swipe. With enter true the activity is first turned to landscape.
     */
    @JvmStatic
    fun apply(activity: BaseActivity, enter: Boolean) {
        if (enter && activity.requestedOrientation != 0) {
            AppUtils.toggleScreenOrientation(activity)
        } else {
            AppUtils.setStatusBarVisible(activity, false)
        }
    }

    /** Leaves landscape mode: back to portrait with the status bar shown. */
    @JvmStatic
    fun exit(activity: BaseActivity) {
        if (activity.requestedOrientation == 0) AppUtils.toggleScreenOrientation(activity)
    }
}
