/*
 * Upgrade controller for MainActivity's side settings entry. It logs dialog shows and update taps
 * to analytics, stores clicked versions in AppPreferences, sends landscape prompts into the
 * drawer, and publishes manual check results through the view model. onCheckUpgradeFinished sets
 * upgradeChecking and returns early while it is set. This class never resets it, so repeat calls
 * do nothing unless other code clears the flag.
 */
package app.coroutines3

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.Gravity
import androidx.lifecycle.LifecycleCoroutineScope
import app.datastore2.AppPreferences
import logging.AppLogger
import app.support.UpgradeHelper
import app.upgrade.OpenSettingController
import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class SideUpgradeChecker(private val mainActivity: MainActivity, helper: UpgradeHelper) :
	OpenSettingController(helper) {
	override fun clearClickedVersions() {
		AppPreferences.apply {
			clickedMainUpdateVersion = 0
			clickedSideUpdateVersion = 0
		}
	}

	override fun onCancelUpgrade() {
		AppLogger.setTag(mainActivity.TAG_NAME)
		AppLogger.d("SideUpgradeChecker onCancelUpgrade  $mainActivity")
	}

	override fun onClickUpdate() {
		(AppPreferences.apply {
			// Records the side entry as the clicked one and zeroes the main marker, so at most one
			// marker holds a version.
			clickedSideUpdateVersion = mainActivity.updateVersionCode
			clickedMainUpdateVersion = 0
		}).run {
			// Runs after both preference writes.
			Analytics.logEvent("version_update", "update_passive_click")
			AppLogger.setTag(mainActivity.TAG_NAME)
			AppLogger.d("SideUpgradeChecker onClickUpdate  $mainActivity")
		}
	}

	override fun onDialogShow() {
		Analytics.logEvent("version_update", "update_passive_show")
		AppLogger.setTag(mainActivity.TAG_NAME)
		AppLogger.d("SideUpgradeChecker onDialogShow " + mainActivity)
	}

	override fun showDialogOrAd(activity: Activity, lifecycleScope: LifecycleCoroutineScope?) {
		// The drawer redirect needs all four conditions: needsUpgrade() is false, the helper is
		// not silent, an upgrade is needed, and the activity is locked to landscape. Every other
		// case falls through to the base behavior.
		if (!needsUpgrade() && !helper.isSilent && helper.isUpgradeNeeded) {
			if (mainActivity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				// The prompt is marked pending before the drawer opens. The return skips super, so
				// no dialog or ad is shown.
				mainActivity.getViewModel().pendingUpgrade = true
				// The side panel carries the update entry.
			mainActivity.drawerLayout.openDrawer(Gravity.START)
				return
			}
		}
		super.showDialogOrAd(activity, lifecycleScope)
	}

	override fun onUpgradeSkipped() {
		mainActivity.getViewModel().upgradeSkipped = true
	}

	/**
	 * 侧设置检查更新回调
	 */
	fun onCheckUpgradeFinished(result: Boolean) {
		// Repeat calls are ignored while a check is marked as in progress.
		if (mainActivity.getViewModel().upgradeChecking) {
			return
		}
		mainActivity.getViewModel().upgradeChecking = true
		AppLogger.setTag(mainActivity.TAG_NAME)
		AppLogger.d("SideUpgradeChecker onCheckUpgradeFinished $result")
		if (result) {
			// sideUpdateVersionCode changes only on a true result. A false result keeps the
			// earlier value.
			mainActivity.getViewModel().sideUpdateVersionCode = helper.versionCode
			Analytics.logEvent("version_update", "check_update")
		}
		// Emitted even when false, and after the version code, so collectors see the new version on
		// a true result.
		mainActivity.getViewModel().upgradeCheckedFlow.value = result
	}
}
