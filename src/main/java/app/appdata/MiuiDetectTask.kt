/*
 * Sets isPolicyAccepted to false when the ROM name matches the first entry of miuiRomNames or
 * otherRomNames, or when the ro.miui.ui.version.name property is empty, and to true otherwise.
 */
package app.appdata

import kotlinx.coroutines.CoroutineScope
import android.text.TextUtils
import app.iap.RomUtils
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication

class MiuiDetectTask(private val application: BaseApplication) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        application.isPolicyAccepted =
            !(RomUtils.miuiRomNames.get(0)==(RomUtils.getRomInfo().name) || (RomUtils.otherRomNames.get(0)==(RomUtils.getRomInfo().name)) ||
                    TextUtils.isEmpty(RomUtils.getSystemProperty("ro.miui.ui.version.name")))
    }

}
