/*
 * Handles upgrade events for MainActivity: it logs background changes, resets the stored
 * clicked-version markers on release, starts the upgrade flow when upgrade info arrives, and
 * closes the update dialog and shows a toast when a download fails. onGetUpgradeInfo writes
 * upgradeAvailable to the view model and updateVersionCode to the activity;
 * SideUpgradeChecker.onClickUpdate reads that version code.
 */
package app.coroutines3

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.datastore2.AppPreferences
import logging.AppLogger
import app.upgrade.AppRuntime
import app.upgrade.RemoteConfigFetchTask
import app.upgrade.UpgradeController
import app.util.ToastUtils
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/**
 * Upgrade callbacks for MainActivity. mainActivity is the fixed host, separate from the nullable
 * activity argument the base class passes in.
 */
class AppUpgradeListener(private val mainActivity: MainActivity) : UpgradeController() {

	override fun onUpgrade2Background(activity: MainActivity?, isBackground: Boolean) {
		super.onUpgrade2Background(activity, isBackground)
		AppLogger.setTag(mainActivity.TAG_NAME)
		AppLogger.d("onUpgrade2Background $isBackground")
	}

	override fun onRelease() {
		AppPreferences.apply {
			// Both markers go back to 0, the same reset that
			// SideUpgradeChecker.clearClickedVersions performs.
			clickedMainUpdateVersion = 0
			clickedSideUpdateVersion = 0
		}
	}

	override fun onGetUpgradeInfo(
		isSetRuntime: Boolean,
		isSetViewModel: Boolean,
		isSetUpgradeFlow: Boolean
	) {
		super.onGetUpgradeInfo(isSetRuntime, isSetViewModel, isSetUpgradeFlow)
		AppLogger.setTag(mainActivity.TAG_NAME)
		AppLogger.d("onGetUpgradeInfo ${isSetRuntime && isSetViewModel && isSetUpgradeFlow}")

		// With no appUpgradeChecker this block is skipped, but the two assignments after it still
		// run.
		mainActivity.appUpgradeChecker?.apply {
			val coroutineScope = mainActivity.lifecycleScope
			val runtime = AppRuntime.getInstance()
			// init runs before application is read, so upgradeOpenSetting comes from an
			// initialized runtime.
			runtime.init()
			val checkState =
				runtime.application.upgradeOpenSetting.second
			// A false second element marks the upgrade as skipped. A true one builds a fetch task
			// bound to the activity's lifecycle scope and passes it to helper.showUpgrade.
			if (!checkState) {
				onUpgradeSkipped()
			} else {
				val upgradeTask =
					RemoteConfigFetchTask(
						this,
						coroutineScope,
						mainActivity
					)
				this.helper.showUpgrade(mainActivity, upgradeTask)
			}
		}
		// This is true only when all three flags are set and the helper says an upgrade is needed.
		// For example, if isSetViewModel is false, the result is false whatever the helper
		// reports.
		mainActivity.getViewModel().upgradeAvailable =
			isSetRuntime && isSetViewModel && isSetUpgradeFlow && helper.isUpgradeNeeded
		mainActivity.updateVersionCode = helper.versionCode
	}

	override fun onUpgradeDownloadFailed() {
		super.onUpgradeDownloadFailed()
		mainActivity.appUpdateManager?.apply {
			val hostActivity = activity
			val updateDialog = dialogHelper
			// The dialog is dismissed only when the update manager still holds an activity.
			hostActivity?.let {
				updateDialog?.dismiss(it)
			}
		}
		// Show the message once the activity is resumed
		mainActivity.lifecycleScope.launch {
			mainActivity.withResumed {
				ToastUtils.showToastSafely(mainActivity.getString(R.string.have_new_upgrade))
			}
		}
	}
}
