package upgrade

import android.content.Context
import app.preference.PreferenceStore

/**
 * The upgrade prompt's store for the process: init keeps the application context and opens the
 * prompt preferences (PreferenceStore), so later reads of the prompt counters find them ready.
 */
class UpgradeStore private constructor() {

    @JvmField
    var context: Context? = null

    @JvmField
    var preferences: PreferenceStore? = null

    fun init(context: Context) {
        val appContext = context.applicationContext ?: context
        this.context = appContext
        preferences = PreferenceStore.getInstance(appContext)
    }

    companion object {
        @JvmStatic
        val instance: UpgradeStore = UpgradeStore()
    }
}
