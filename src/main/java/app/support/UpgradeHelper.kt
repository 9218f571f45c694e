package app.support

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import app.callback.UpgradeActionListener
import app.callback.UpgradeCallback
import app.core.PurchaseCallbackHandler
import app.update.UpdateCallback
import com.google.android.play.core.appupdate.AppUpdateInfo as PlayUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager as PlayUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * The update checker behind the upgrade prompts: the latest published version code, whether the
 * installed app is older, and how the update is offered, either through Play's in-app update
 * flow ([appUpdateManager]) or by the app's own prompt that opens the store page (the "side"
 * update).
 *
 * [check] makes Play's update manager and asks it for the update info; where Play answers with
 * no update (or not at all, as on a machine without the store) only the side update can be
 * offered, once [versionCode] names a newer version than the installed one.
 */
open class UpgradeHelper {

    /** Receives Play's update info from [check]; null when there is none. */
    interface UpdateInfoListener {
        fun onUpdateInfo(info: PlayUpdateInfo?)
    }

    /** Starts Play's update flow for an update found by the last check. */
    fun interface UpdateLauncher {
        fun startUpdate()
    }

    /** Which upgrade-dialog layouts are switched on (flag 0 and 1). */
    fun interface Policy {
        fun isEnabled(flag: Int): Boolean
    }

    /** Play's state of an update: 1 pending, 2 downloading, 3 installing, other values none. */
    class UpdateInfo(
        @JvmField val status: Int,
        @JvmField val available: Boolean = false,
        @JvmField val type: Int = AppUpdateType.FLEXIBLE
    ) {
        /** Play offers an update. */
        fun hasUpdate(): Boolean = available

        /** The update type to start: immediate when Play allows it, otherwise flexible. */
        fun updateType(): Int = type
    }

    /** Play's update manager, when the Play in-app update library is present. */
    @JvmField
    var appUpdateManager: PlayUpdateManager? = null

    /** The install-state listener registered on [updateClient] while a flexible update runs. */
    @JvmField
    var installListener: InstallStateUpdatedListener? = null

    /** Same as [appUpdateManager]: the client the install listener is registered on. */
    val updateClient: PlayUpdateManager?
        get() = appUpdateManager

    /** An immediate update flow was started and its result is awaited. */
    @JvmField
    var immediateUpdatePending: Boolean = false

    /** A flexible update flow was started and its result is awaited. */
    @JvmField
    var flexibleUpdatePending: Boolean = false

    @JvmField
    var updateCallback: UpdateCallback? = null

    @JvmField
    var purchaseCallbackHandler: PurchaseCallbackHandler? = null

    /** True while [checkUpdate] runs. */
    var inProgress: Boolean = false

    /** Play's state of the update found, or null. */
    var updateInfo: UpdateInfo? = null

    /** Set while Play's flow can be started for the update found. */
    var updateLauncher: UpdateLauncher? = null

    var actionListener: UpgradeActionListener? = null

    var policy: Policy? = null

    /** The upgrade dialog shows layout "A". */
    var variantA: Boolean = false

    /** The update is applied without prompting. */
    var isSilent: Boolean = false

    /** The latest published version code; 0 while none is known. */
    var versionCode: Int = 0

    private var installedVersionCode: Long = Long.MAX_VALUE

    /** True when [versionCode] is newer than the installed app. */
    val isUpgradeNeeded: Boolean
        get() = versionCode > 0 && versionCode.toLong() > installedVersionCode

    fun getLatestVersionCode(): Int = versionCode

    /** The update goes through Play's in-app flow. */
    fun useInAppUpdate(): Boolean = appUpdateManager != null && updateLauncher != null && isUpgradeNeeded

    /** The update goes through the app's own prompt and the store page. */
    fun useSideUpdate(): Boolean = !useInAppUpdate() && isUpgradeNeeded

    /**
     * The start-up check: asks Play for the update info and hands it to [listener]. Without
     * Play's update manager the answer is null (no update).
     */
    fun check(context: Context, listener: UpdateInfoListener) {
        readInstalledVersion(context)
        log("check update")
        val manager = appUpdateManager ?: try {
            AppUpdateManagerFactory.create(context).also { appUpdateManager = it }
        } catch (e: Throwable) {
            log("check update cancel: $e")
            null
        }
        if (manager == null) {
            listener.onUpdateInfo(null)
            return
        }
        try {
            manager.appUpdateInfo
                .addOnSuccessListener { info -> onPlayInfo(manager, info, context); listener.onUpdateInfo(info) }
                .addOnFailureListener { e -> log("check update fail: $e"); listener.onUpdateInfo(null) }
                .addOnCanceledListener(UpdateCancelListener(this, listener))
        } catch (e: Throwable) {
            log("check update fail: $e")
            listener.onUpdateInfo(null)
        }
    }

    /** Keeps Play's answer: the version offered, its install state and how to start its flow. */
    private fun onPlayInfo(manager: PlayUpdateManager, info: PlayUpdateInfo, context: Context) {
        val available = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE ||
            info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
        val type = if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE
        log("update info availability = ${info.updateAvailability()} status = ${info.installStatus()}")
        updateInfo = UpdateInfo(info.installStatus(), available, type)
        if (available) {
            versionCode = info.availableVersionCode()
            val activity = context as? Activity
            updateLauncher = if (activity == null || !info.isUpdateTypeAllowed(type)) null else UpdateLauncher {
                if (type == AppUpdateType.IMMEDIATE) {
                    immediateUpdatePending = true
                } else {
                    flexibleUpdatePending = true
                    if (installListener == null) {
                        val listener = InstallStateListener2(this)
                        installListener = listener
                        manager.registerListener(listener)
                    }
                }
                manager.startUpdateFlowForResult(info, activity, AppUpdateOptions.defaultOptions(type), REQUEST_UPDATE)
            }
        } else {
            updateLauncher = null
        }
    }

    /** Installs a downloaded flexible update (Play restarts the app). */
    fun completeUpdate() {
        log("complete update")
        appUpdateManager?.completeUpdate()
    }

    /** Unregisters the install listener and forgets the flow started from [activity]. */
    fun release(activity: Activity) {
        log("release $activity")
        val listener = installListener
        if (listener != null) {
            try {
                appUpdateManager?.unregisterListener(listener)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        installListener = null
        updateLauncher = null
    }

    /** Checks for an update and tells [callback] whether one can be offered. */
    fun checkUpdate(activity: Activity, callback: UpgradeCallback) {
        inProgress = true
        try {
            readInstalledVersion(activity)
            val available = useInAppUpdate() || useSideUpdate()
            log("check update complete, available = $available")
            callback.onUpgradeSettingResult(available)
        } finally {
            inProgress = false
        }
    }

    /** The side settings' check: same as [checkUpdate]. */
    fun showUpgrade(activity: Activity, callback: UpgradeCallback) {
        checkUpdate(activity, callback)
    }

    /** 1 when an update can be started now, 3 when a message is shown instead. */
    fun resolveState(variantA: Boolean): Int {
        log("resolveState variantA = $variantA")
        return if (useInAppUpdate() || useSideUpdate()) 1 else 3
    }

    /**
     * Starts the update: Play's flow when it is there, otherwise the store page of the app.
     * [resultCallback] receives the result of Play's flow, which does not run in this build.
     */
    fun launch(context: Context, resultCallback: Any?) {
        val launcher = updateLauncher
        if (appUpdateManager != null && launcher != null) {
            immediateUpdatePending = true
            launcher.startUpdate()
            return
        }
        val packageName = context.packageName
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e2: ActivityNotFoundException) {
                log("no store to open: $e2")
            }
        }
        actionListener?.onAction(true)
    }

    private fun readInstalledVersion(context: Context) {
        installedVersionCode = try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else @Suppress("DEPRECATION") info.versionCode.toLong()
        } catch (e: Exception) {
            Long.MAX_VALUE
        }
    }

    companion object {
        private const val TAG = "UpgradeHelper"

        /** Request code of Play's update flow. */
        const val REQUEST_UPDATE = 1001

        @JvmStatic
        fun log(message: String) {
            Log.d(TAG, message)
        }
    }
}
