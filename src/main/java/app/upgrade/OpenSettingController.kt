package app.upgrade

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import app.location3.Listener
import app.support.BaseUpgradeController
import app.support.SideUpgradeTask
import app.support.UpgradeHelper
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication

open class OpenSettingController(
    val settings: UpgradeHelper
) : BaseUpgradeController() {

    final override fun createHelper(): UpgradeHelper = settings

    open fun onExit() {}
    open fun onRefresh() {}
    open fun onEnter() {}

    open fun onUpgradeSkipped() {
    }

    fun showUpgradeDialog(activity: Activity, impl: LifecycleCoroutineScopeImpl) {
        val runtime = AppRuntime.getInstance()
        runtime.ensureInitialized()
        val openSetting = (runtime.options.host as BaseApplication.UpdateHelper).getUpdateCheckState().second
        when (openSetting as Boolean) {
            true -> {
                if (!helper.inProgress)
                    helper.checkUpdate(
                        activity,
                        NativeAdCallback(this, activity, impl)
                    )
            }
            else -> onUpgradeSkipped()
        }
    }

    fun needsUpgrade(): Boolean {
        val update = helper.updateInfo
        return when {
            update?.status == 2 -> true
            update?.status == 3 -> true
            update?.status == 1 -> true
            else -> false
        }
    }

    open fun showDialogOrAd(activity: Activity, impl: LifecycleCoroutineScopeImpl) {
        when {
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
                    upgradeHelper.updateLauncher?.startUpdate()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            helper.useSideUpdate() -> {
                helper.actionListener = DebugTaskRunner(this, 0)
                AppRuntime.getInstance()
                val upgradeHelper = helper
                val listener = Listener(this)
                if (upgradeHelper.useSideUpdate()) {
                    val version = upgradeHelper.getLatestVersionCode()
                    impl.launch(block = SideUpgradeTask(activity, version, upgradeHelper, listener, this))
                }
            }

            else -> Unit
        }
    }
}
