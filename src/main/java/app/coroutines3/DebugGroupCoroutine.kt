/*
 * Debug action that loads upgrade info on Dispatchers.IO and, if there is any, builds an upgrade
 * dialog through the runtime's view-model holder and shows it. After the load, the code continues
 * in the caller's context, so the dialog is created and shown there.
 */
package app.coroutines3

import app.dialog.UpgradeDialog
import app.support.UpgradeHelper
import app.upgrade.AppRuntime
import app.upgrade.OpenSettingController
import app.upgradeinfo.UpgradeInfoLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugActivity

class DebugGroupCoroutine(
	private val activity: DebugActivity
) {

	suspend fun run() {
		val context = activity.getActivity()
		val upgradeInfo = withContext(Dispatchers.IO) {
			UpgradeInfoLoader.load(context, "8")
		}
		// A null load result shows nothing.
		if (upgradeInfo != null) {
			val openSettingController =
				OpenSettingController(UpgradeHelper())
			val runtime = AppRuntime.getInstance()
			runtime.init()
			// The cast throws ClassCastException if the holder returns a dialog that is not an
			// UpgradeDialog.
			val upgradeDialog = runtime.application.viewModelHolder.createUpgradeDialog(
				activity,
				openSettingController.helper,
				upgradeInfo,
				1,
				null,
				openSettingController
			) as UpgradeDialog
			upgradeDialog.show()
		}
	}
}
