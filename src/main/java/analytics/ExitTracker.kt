package analytics

import android.util.Log

/** Records that the user left a screen with back; a local, no-network event sink. */
class ExitTracker private constructor() {

    fun log(screenName: String) {
        Log.i("ExitTracker", "exit $screenName")
    }

    companion object {
        @JvmField
        val instance = ExitTracker()
    }
}
