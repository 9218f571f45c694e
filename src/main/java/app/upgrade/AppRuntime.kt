package app.upgrade

import android.content.Context
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication
import update.UpdateManager

/**
 * The upgrade code's view of the update setup that BaseApplication makes at start
 * ([UpdateManager]: the application context and the options holding the application's update
 * helper). `options`, `config`, `application` and `upgradeConfig` are all this same view; `host`,
 * `handler`, `value` and `viewModelHolder` are all the application's update helper.
 *
 * `init()`, `ensureInitialized()` and `load()` throw IllegalStateException while BaseApplication
 * has not finished that setup.
 */
object AppRuntime {

    @JvmStatic
    fun getInstance(): AppRuntime = this

    @JvmStatic
    fun instance(): AppRuntime = this

    private val manager: UpdateManager
        get() = UpdateManager.getInstance()

    fun ensureInitialized() {
        manager.checkInitialized()
    }

    fun init() {
        ensureInitialized()
    }

    fun load() {
        ensureInitialized()
    }

    /** The application context the update setup was made with. */
    val context: Context
        get() = checkNotNull(manager.context) { "UpdateManager has no context" }

    val options: AppRuntime
        get() = this

    val config: AppRuntime
        get() = this

    val application: AppRuntime
        get() = this

    val upgradeConfig: AppRuntime
        get() = this

    /** The application's update helper, as set in the update options. */
    val host: Any?
        get() = manager.config.helper

    val handler: Any?
        get() = host

    val value: Any?
        get() = host

    /** The update helper, which builds the upgrade dialog and says whether checks are on. */
    val viewModelHolder: BaseApplication.UpdateHelper
        get() = host as BaseApplication.UpdateHelper

    /** Whether update checks are on (first) and whether the open-setting prompt is on (second). */
    val upgradeOpenSetting: Pair<Boolean, Boolean>
        get() = viewModelHolder.getUpdateCheckState()
}
