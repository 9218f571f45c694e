package app.support

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.upgrade.AppRuntime
import app.upgrade.UpgradeConfig
import app.upgradeui.DialogLifecycle
import app.upgradeui.UpgradeListener
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/**
 * Common part of the upgrade controllers: the update checker ([helper], made once by
 * [createHelper]), the activity it works for, the upgrade dialog it shows, and the hooks the
 * screens override (dialog shown, update clicked, cancelled, update info received, released).
 */
abstract class BaseUpgradeController {

    /** Makes the update checker this controller works with. */
    abstract fun createHelper(): UpgradeHelper

    val helper: UpgradeHelper by lazy { createHelper() }

    /** Posts the delayed steps of the update flow on the main thread. */
    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())

    /** The activity the last check or dialog was made for. */
    var activity: Activity? = null

    /** The upgrade dialog while it is shown. */
    var dialogHelper: DialogLifecycle? = null

    /** The update checker as a session: its Play client and install listener. */
    val updateSession: UpgradeHelper?
        get() = helper

    /** What releases the Play flow when the activity goes. */
    val installHandler: UpgradeHelper?
        get() = helper

    /** The update checker, handed to a second controller that shares it. */
    fun createSession(): UpgradeHelper = helper

    /**
     * The start-up check for [activity]: asks for the update info and reports it to
     * [onGetUpgradeInfo] (runtime set up, host set, an update flow known).
     */
    fun checkUpdate(activity: MainActivity) {
        this.activity = activity
        helper.updateCallback = null
        helper.check(activity, object : UpgradeHelper.UpdateInfoListener {
            override fun onUpdateInfo(info: com.google.android.play.core.appupdate.AppUpdateInfo?) {
                val runtimeSet = try {
                    AppRuntime.getInstance().ensureInitialized()
                    true
                } catch (e: IllegalStateException) {
                    false
                }
                onGetUpgradeInfo(runtimeSet, this@BaseUpgradeController.activity != null, info != null)
            }
        })
    }

    /** Play's state of the update found, or an empty state (no update). */
    fun updateInfo(): UpgradeHelper.UpdateInfo = helper.updateInfo ?: UpgradeHelper.UpdateInfo(0)

    /**
     * Shows the upgrade dialog built by the application's update helper. Its update button
     * starts the update ([UpgradeHelper.launch]); [listener] hears every dialog event too.
     */
    fun showUpgradeDialog(activity: Activity, config: UpgradeConfig?, mode: Int, listener: UpgradeListener?) {
        this.activity = activity
        if (activity.isFinishing || activity.isDestroyed) return
        val runtime = AppRuntime.getInstance()
        runtime.ensureInitialized()
        val events = object : UpgradeListener {
            override fun onShow() {
                onDialogShow()
                listener?.onShow()
            }

            override fun onClickUpdate() {
                // The dialog's update button starts the update itself.
                this@BaseUpgradeController.onClickUpdate()
                listener?.onClickUpdate()
            }

            override fun onClickClose() {
                listener?.onClickClose()
                dialogHelper?.dismiss(activity)
            }

            override fun onCancelUpgrade() {
                this@BaseUpgradeController.onCancelUpgrade()
                listener?.onCancelUpgrade()
            }

            override fun onDismiss() {
                dialogHelper = null
                listener?.onDismiss()
            }
        }
        val dialog = runtime.viewModelHolder.createUpgradeDialog(activity, helper, config, mode, events, this)
        dialogHelper = dialog
        dialog.show()
    }

    /** Closes the upgrade dialog if it is shown. */
    open fun dismissUpgradePrompt() {
        val host = activity
        val dialog = dialogHelper ?: return
        if (host != null) dialog.dismiss(host) else dialog.dismiss()
        dialogHelper = null
    }

    /** The user cancelled Play's update flow. */
    open fun onUpdateCanceled() {
        log("onUpdateCanceled")
    }

    /** Play's update flow ended with a result ([immediate] tells the immediate flow). */
    open fun update(activity: MainActivity, immediate: Boolean) {
        this.activity = activity
        log("update immediate = $immediate")
    }

    open fun onUpgrade2Background(activity: MainActivity?, isBackground: Boolean) {
        log("onUpgrade2Background $isBackground")
    }

    open fun onRelease() {}

    open fun onGetUpgradeInfo(isSetRuntime: Boolean, isSetViewModel: Boolean, isSetUpgradeFlow: Boolean) {
        log("onGetUpgradeInfo $isSetRuntime $isSetViewModel $isSetUpgradeFlow")
    }

    open fun onUpgradeDownloadFailed() {
        log("onUpgradeDownloadFailed")
    }

    open fun clearClickedVersions() {}

    open fun onCancelUpgrade() {}

    open fun onClickUpdate() {}

    open fun onDialogShow() {}

    /** The side update was handed to the store. */
    open fun onUpgradeFinished() {
        log("onUpgradeFinished")
    }

    companion object {
        private const val TAG = "UpgradeController"

        fun log(message: String) {
            Log.d(TAG, message)
        }
    }
}
