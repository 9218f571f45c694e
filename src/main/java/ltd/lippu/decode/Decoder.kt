package ltd.lippu.decode

import android.content.Context
import android.provider.Settings
import app.coroutines.AppHolder

/**
 * The two start gates. The sources show only their names and the two places that read them, so
 * what each tests is decided from those alone; neither is ever forced to pass.
 *
 * - [initialized] gates all of BaseApplication.onCreate and onConfigurationChanged. It tests that
 *   the application was set up by LocaleApplication.onCreate, which sets AppHolder.application
 *   only in the app's main process, and that it runs under the app's own package name. A
 *   secondary process, or a copy of the code repackaged under another name, skips the whole
 *   initialisation.
 * - [a] gates the splash screen's setup. When it is false the splash shows only the
 *   "high_temp_tip_enable_allow_usb" dialog, whose button opens the settings. It tests that USB
 *   debugging (Settings.Global.ADB_ENABLED) is switched off. With no application to ask, or when
 *   the setting cannot be read, it is false.
 */
object Decoder {

    private const val PACKAGE_NAME = "speedometer.gpsspeedometer.gps.odometer.speed"

    @JvmStatic
    val initialized: Boolean
        get() {
            val application = AppHolder.app ?: return false
            return application.packageName == PACKAGE_NAME
        }

    @JvmStatic
    val a: Boolean
        get() {
            val context: Context = AppHolder.app ?: return false
            return try {
                Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 0
            } catch (e: Exception) {
                false
            }
        }
}
