/*
 * Routes clicks from a popup, setup fragments, the purchase screen, a consent dialog and an
 * upgrade dialog to one of five actions chosen by kind, casting target to the matching type. Kinds
 * 0 to 3 each make one or two calls. Every other kind runs the upgrade-confirm path: it records
 * the dialog's variant on its upgrade helper and asks the helper for a state. That state decides
 * whether to start the upgrade or post a notice through the application runtime, and then the path
 * calls the dialog's confirm callback and dismisses it.
 */
package app.listeners

import android.content.Context
import android.speech.tts.TTSNotFoundActivity
import android.view.View
import app.galvidex.DataDownloadFragment
import app.upgrade.AppRuntime
import app.support.UpgradeHelper
import app.dialog.UpgradeDialog
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication
import speedometer.gpsspeedometer.gps.odometer.speed.activity.IapActivity
import app.tts.LanguageManager
import app.util.Analytics
import app.util.AdInitializer
import app.support.DebugActionHandler
import app.callbacks.ConfirmCallback
import app.consent.ConsentDialog
import app.dialogbase.DialogResult

/** Click listener shared by several dialogs and screens; [kind] selects the action run on [target]. */
class DialogClickListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val popup: PopupController = target as PopupController
                popup.togglePopup()
            }

            1 -> {
                val fragment: DataDownloadFragment = target as DataDownloadFragment
                val activity: TTSNotFoundActivity? = fragment.getTtsActivity()
                if (activity != null) {
                    // The install is requested first, and only then does the screen switch to its
                    // waiting step.
                    LanguageManager.startInstall(activity)
                    activity.showWaitingStep()
                }
            }

            2 -> {
                // The close is logged under both event names before the activity is finished.
                Analytics.logEvent("subscription", "sub_close")
                Analytics.logEventName("sub_close_first")
                val subActivity: IapActivity = target as IapActivity
                subActivity.finish()
            }

            3 -> {
                val dialog: ConsentDialog = target as ConsentDialog
                dialog.deliverResult(DialogResult.Action.DISMISSED)
            }

            else -> {
                AppRuntime.getInstance()
                AdInitializer.auto_destroy = true
                val dialog: UpgradeDialog = target as UpgradeDialog
                val updateChecker: UpgradeHelper? = dialog.upgradeHelper
                if (updateChecker != null) {
                    // variantA is true only when the dialog's variant equals the string A, and a
                    // null helper skips both this and the state check.
                    updateChecker.variantA = dialog.variant.equals("A")
                }
                val context: Context = dialog.activityContext
                if (updateChecker != null) {
                    // 1: start the upgrade flow, 3: show a message instead
                    val r = updateChecker.resolveState(updateChecker.variantA)
                    // Any state other than 1 or 3 does nothing here, and the callback and dismiss
                    // below still run.
                    if (r == 1) {
                        updateChecker.launch(context, DebugActionHandler(updateChecker, 1))
                    } else if (r == 3) {
                        val str: String = context.getString(2131886346)
                        val runtime: AppRuntime = AppRuntime.getInstance()
                        runtime.ensureInitialized()
                        // The runtime handler is the application's update helper, which shows
                        // the notice.
                        val sink = runtime.config.handler as BaseApplication.UpdateHelper
                        val appRuntime: AppRuntime = AppRuntime.getInstance()
                        appRuntime.ensureInitialized()
                        sink.showUpgradeNotice(appRuntime.context, str)
                    }
                }
                val currentRuntime: AppRuntime = AppRuntime.getInstance()
                currentRuntime.ensureInitialized()
                currentRuntime.config.handler
                val callback: ConfirmCallback? = dialog.callback
                // The callback runs on every path through this branch, and always before the
                // dialog is dismissed.
                if (callback != null) {
                    callback.onConfirm()
                }
                dialog.dismiss()
            }
        }
    }
}
