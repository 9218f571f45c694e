package update

import android.content.Context

/**
 * The process-wide holder of the in-app update setup. BaseApplication sets the context and the
 * options, then marks it initialized; callers reach the options only after checkInitialized.
 */
class UpdateManager private constructor() {

    @JvmField
    var context: Context? = null

    @JvmField
    var config: UpdateOptions = UpdateOptions()

    @JvmField
    @Volatile
    var initialized: Boolean = false

    /** Throws IllegalStateException while BaseApplication has not finished the setup. */
    fun checkInitialized() {
        check(initialized) { "UpdateManager is not initialized" }
    }

    companion object {
        private val instance = UpdateManager()

        @JvmStatic
        fun getInstance(): UpdateManager = instance
    }
}
