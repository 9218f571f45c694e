/*
 * Drives the check-for-update flow around an UpgradeHelper supplied by the caller.
 * showUpgradeDialog reads the host's update-check state and, when it is enabled and no check is
 * running, starts helper.checkUpdate. It passes a NativeAdCallback that calls back into
 * showDialogOrAd on success. showDialogOrAd then takes the first matching path: a notice for
 * status 1 to 3, the in-app update, or the side update dialog. On the side path, it registers a
 * DebugTaskRunner listener that calls onUpgradeFinished.
 */
package app.upgrade

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope
import app.support.BaseUpgradeController
import app.support.UpgradeHelper
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication

open class OpenSettingController(
    val settings: UpgradeHelper
) : BaseUpgradeController() {

    /**
     * Hands back the instance given to the constructor instead of building a new helper.
     */
    final override fun createHelper(): UpgradeHelper = settings

    open fun onExit() {}
    open fun onRefresh() {}
    open fun onEnter() {}

    open fun onUpgradeSkipped() {
    }

    /** The side settings' "check for update": checks, then shows the dialog or the store. */
    fun checkUpgrade(activity: Activity, impl: LifecycleCoroutineScope) {
        showUpgradeDialog(activity, impl)
    }

    fun showUpgradeDialog(activity: Activity, impl: LifecycleCoroutineScope) {
        val runtime = AppRuntime.getInstance()
        runtime.ensureInitialized()
        val openSetting = (runtime.options.host as BaseApplication.UpdateHelper).getUpdateCheckState().second
        // When the second value of the update-check state is false, no check runs and
        // onUpgradeSkipped is called instead.
        when (openSetting as Boolean) {
            true -> {
                // A check already in progress is left alone rather than started twice.
                if (!helper.inProgress)
                    helper.checkUpdate(
                        activity,
                        NativeAdCallback(this, activity, impl)
                    )
            }
            else -> onUpgradeSkipped()
        }
    }

    companion object {
        /** Dialog mode that takes the layout variant from the config as it is. */
        const val NO_FLAGS = 0
    }

    /**
     * Statuses 1, 2 and 3 count as needing an upgrade; a null updateInfo or any other status gives
     * false.
     */
    fun needsUpgrade(): Boolean {
        val update = helper.updateInfo
        return when {
            update?.status == 2 -> true
            update?.status == 3 -> true
            update?.status == 1 -> true
            else -> false
        }
    }

    open fun showDialogOrAd(activity: Activity, impl: LifecycleCoroutineScope?) {
        when {
            // The branches are tried in order, so a status of 1 to 3 shows only the notice, even
            // when an in-app or side update is also available.
            needsUpgrade() -> {
                val message = activity.getString(2131886346)
                val runtime = AppRuntime.getInstance()
                runtime.ensureInitialized()
                val host = runtime.options.host as BaseApplication.UpdateHelper
                val noticeRuntime = AppRuntime.getInstance()
                noticeRuntime.ensureInitialized()
                host.showUpgradeNotice(noticeRuntime.context, message)
            }

            helper.useInAppUpdate() -> {
                val upgradeHelper = helper
                try {
                    // Any failure to start the update is printed and swallowed, so the flow simply
                    // ends.
                    upgradeHelper.updateLauncher?.startUpdate()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            helper.useSideUpdate() -> {
                // Set before the dialog is shown, so the store-open action reaches this controller
                // through DebugTaskRunner kind 0.
                helper.actionListener = DebugTaskRunner(this, 0)
                AppRuntime.getInstance()
                val upgradeHelper = helper
                if (upgradeHelper.useSideUpdate()) {
                    val version = upgradeHelper.getLatestVersionCode()
                    UpgradeHelper.log("side update to $version")
                    // The side update's dialog; its update button opens the store page.
                    val show = { showUpgradeDialog(activity, null, NO_FLAGS, null) }
                    // With a scope, the dialog is shown from a coroutine launched in it; with
                    // null, it is shown at once on the calling thread.
                    if (impl != null) impl.launch { show() } else show()
                }
            }

            else -> Unit
        }
    }
}
