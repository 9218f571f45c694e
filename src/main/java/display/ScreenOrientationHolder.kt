package display

import android.content.pm.ActivityInfo

/** The screen orientation the user last chose (landscape or portrait), as requested on the activity. */
object ScreenOrientationHolder {

    @JvmField
    var orientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
