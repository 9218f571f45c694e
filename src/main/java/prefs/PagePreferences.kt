package prefs

import android.util.Log

/**
 * Page switches of the main screen's pager, counted for this process.
 */
object PagePreferences {

    /** Number of page changes since the app started. */
    @JvmStatic
    var pageChangeCount = 0
        private set

    @JvmStatic
    fun onPageChanged() {
        pageChangeCount++
        Log.d("PagePreferences", "onPageChanged $pageChangeCount")
    }
}
