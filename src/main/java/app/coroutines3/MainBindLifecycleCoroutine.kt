/*
 * Runs the main screen's startup sequence each time the permission flow emits true. It asks for a
 * rate dialog once before collecting. It then starts location work and, once the activity is
 * started, may show the battery keep-alive dialog and log gauge visibility. Last, it chooses among
 * the user guide, an update check and the upgrade dialog. A shared BooleanRef carries the location
 * branch's outcome into the later started block.
 */
package app.coroutines3

import speed.alert.StateFlows
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.coroutines2.CoroutineBridge
import app.datastore2.AppPreferences
import app.datastore2.PermissionProtectPrefs
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import logging.AppLogger
import app.core.ApplicationHolder
import app.core.LogUtils
import model.PendingAction
import prefs.Util2
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import app.util.Analytics
import app.util.AppUtils

class MainBindLifecycleCoroutine(
    val activity: MainActivity,
    val savedState: Bundle?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.rateHelper?.showRateDialogWhenX(
            2,
            activity
        )
        // False and null emissions end this pass before any work is done.
        StateFlows.stateFlowSecond.collect { livePermission ->
            if (livePermission != true) {
                return@collect
            }
            // Captured before either branch runs. It is true when location is not granted, and it
            // later selects the 500 ms wait over the 200 ms one and is passed to
            // MainUpgradeDialogCheck.
            val cacheBg: Boolean = !AppUtils.repository.isLocationGranted
            // Stays true unless the granted branch clears it, so the battery dialog is only
            // considered on the branch that launches MainLocationCoroutine straight away.
            val cacheDataJob = Ref.BooleanRef()
            cacheDataJob.element = true
            if (!AppUtils.repository.isLocationGranted) {
                CoroutineBridge.launchCoroutine(
                    activity.lifecycleScope,
                    U7.S_2.b,
                    MainLocationCoroutine(
                        activity
                    ),
                    2
                )
            } else {
                activity.pendingAction = PendingAction.AUTO_REQUEST_LOCATION
                delay(150)
                cacheDataJob.element = false
                // The check flag is true only on a fresh launch. After a recreation with saved
                // state, the request is made with false.
                val needCheck = savedState == null
                val gpsGranted = activity.requestGpsPermission(needCheck)

                if (gpsGranted) {
                    CoroutineBridge.launchCoroutine(
                        activity.lifecycleScope,
                        U7.S_2.b,
                        MainLocationCoroutine(
                            activity
                        ),
                        2
                    )
                }
            }
            // whenStarted suspends this collector until the block below has run in a started
            // activity, so the guide and update choices come after the dialog and the gauge wait.
            activity.whenStarted {
                if (cacheDataJob.element) {
                    delay(600)
                    // The dialog needs both a fresh launch and PermissionProtectPrefs' approval.
                    // The two log lines bracket the showBatteryDialog call.
                    if (savedState == null && PermissionProtectPrefs.shouldShowPermissionProtectDialog(
                            activity
                        )
                    ) {
                        ApplicationHolder.application?.let {
                            LogUtils.log(
                                it,
                                "开始申请保活权限>>>>>>>>>>>>",
                                12
                            )
                        }
                        activity.showBatteryDialog()
                        ApplicationHolder.application?.let {
                            LogUtils.log(
                                it,
                                "申请保活权限完毕<<<<<<<<<<<<",
                                12
                            )
                        }
                    }
                }
                // For example, when location is not granted cacheBg is true and the wait is 500
                // ms, otherwise it is 200 ms. The events are logged only if the gauge is still
                // hidden after that wait.
                val delayTime = if (cacheBg) 5e2.toLong() else 2e2.toLong()
                delay(delayTime)
                if (!activity.getViewModel().gaugeVisible) {
                    Analytics.logEvent("main_page", "gauge_visible")
                    Analytics.logFirstEvent("gauge_visible_first")
                }
            }
            // When both the guide pref and is_main_guide_open (default "true") read "true", this
            // pass ends here and no update check runs. The guide is launched only when the
            // orientation is not landscape.
            if (AppPreferences.guideEnablePref == "true") {
                U7.H_2.a()
                if (Util2.getStringPref("is_main_guide_open", "true") == "true") {
                    if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        CoroutineBridge.launchCoroutine(
                            activity.lifecycleScope,
                            null as CoroutineContext?,
                            ShowUserGuideCoroutine(
                                activity
                            ),
                            3
                        )
                        return@collect
                    }
                    return@collect
                }
            }
            // needAppUpdateCheck takes priority. The upgrade dialog runs only when neither flag is
            // set, and a set skip flag just logs.
            if (activity.getViewModel().needAppUpdateCheck) {
                CoroutineBridge.launchCoroutine(
                    activity.lifecycleScope,
                    null as CoroutineContext?,
                    MainAppUpdateCheck(
                        activity
                    ),
                    3
                )
            } else {
                if (!activity.getViewModel().skipAppUpdateCheck) {
                    // Deferred until the activity is started. cacheBg is the value captured at the
                    // start of this pass.
                    activity.lifecycleScope
                        .launchWhenStarted { MainUpgradeDialogCheck(cacheBg, activity).run() }
                    return@collect
                }
                AppLogger.setTag(activity.TAG_NAME)
                AppLogger.log("checkAppUpdate 旋转后的skip检测")
            }
        }
    }
}
