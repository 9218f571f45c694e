/*
 * Routes one object's callbacks by the target it was built with. As an upgrade action listener, it
 * tells an OpenSettingController that the upgrade finished. As a debug action, it either opens and
 * fills the simulated speed dialog on a DebugActivity or inserts test data into a
 * DebugInsertDataActivity. As a Task continuation, it finishes a Crashlytics report send. Each
 * entry point casts target to the type it expects, so the caller must pair target with the role
 * the object is registered for, or a ClassCastException is thrown.
 */
package app.upgrade

import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.callback.UpgradeActionListener
import app.debug.DebugAction
import app.dialog.MileageDialog
import app.presenter.DialogPresenter
import app.util.AppUtils
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugInsertDataActivity

/**
 * Merged callbacks: kind 0 tells the side update's controller that the store was opened
 * (UpgradeActionListener); as a Task continuation it ends Crashlytics' report sending; as a
 * DebugAction kind 3 opens the debug screen's simulated speed range dialog.
 * The Flutter path-provider branches of this merge stay out (their channel classes are not in
 * the project).
 */
class DebugTaskRunner(
    val target: Any,
    val kind: Int
) : UpgradeActionListener, Continuation<Any?, Any?>, DebugAction {

    /**
     * Neither enabled nor kind is read here; any call casts target, so target must be an
     * OpenSettingController.
     */
    override fun onAction(enabled: Boolean) {
        val controller = this.target as OpenSettingController
        controller.onUpgradeFinished()
    }

    override fun run() {
        when (kind) {
            // Kind 3 builds the dialog only once and caches it on the activity, so later runs
            // reuse the same dialog and its wired buttons.
            3 -> {
                val ctx = this.target as DebugActivity
                if (ctx.mileageDialog == null) {
                    val dialog = MileageDialog(ctx)
                    dialog.setContentView(R.layout.dialog_mileage)
                    dialog.speedInput = dialog.findViewById(R.id.et_speed)
                    dialog.altSpeedInput = dialog.findViewById(R.id.et_alt_unit)
                    val cancelView = dialog.findViewById<View?>(R.id.tv_cancel)
                    dialog.cancelButton = cancelView
                    val okView = dialog.findViewById<TextView?>(R.id.tv_ok)
                    dialog.confirmButton = okView
                    okView?.setOnClickListener(dialog)
                    cancelView?.setOnClickListener(dialog)
                    val window = dialog.window
                    val layoutParams = window?.attributes
                    if (layoutParams != null) {
                        // -1 is MATCH_PARENT, so the dialog spans the full window width while
                        // sitting at the bottom.
                        layoutParams.width = -1
                    }
                    dialog.window?.setGravity(Gravity.BOTTOM)
                    // setAttributes applies the width changed above to the window.
                    dialog.window?.setAttributes(layoutParams)
                    ctx.mileageDialog = dialog
                }
                // The presenter and both inputs are reset on every run, not just the first, so
                // each opening shows the current AppUtils speed values.
                val shownDialog = ctx.mileageDialog
                if (shownDialog != null) {
                    shownDialog.presenter = DialogPresenter(ctx, 7)
                    val speedText = shownDialog.speedInput
                    speedText?.setText(AppUtils.instance.speedValue.toString())
                    val altSpeedText = shownDialog.altSpeedInput
                    altSpeedText?.setText(AppUtils.instance.altSpeedValue.toString())
                }
                ctx.mileageDialog?.show()
                return
            }
            else -> {
                (this.target as DebugInsertDataActivity).insertData(10)
                return
            }
        }
    }

    /**
     * Returns true once the report is enqueued and its on-disk file handled, and false when the
     * task failed, with its exception logged. The cast only checks that target is a
     * SessionReportingCoordinator; the value is not used.
     */
    override fun then(task: Task<Any?>): Any? {
        this.target as SessionReportingCoordinator
        val enqueued = true
        return if (task.isSuccessful) {
            val report = task.result as CrashlyticsReportWithSessionId
            val logger = Logger.getLogger()
            logger.d("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
            val reportFile = report.reportFile
            // A failed delete only logs a warning, and the result still counts as enqueued.
            if (reportFile.delete()) {
                logger.d("Deleted report file: " + reportFile.path)
            } else {
                logger.w("Crashlytics could not delete report file: " + reportFile.path, null)
            }
            enqueued
        } else {
            Log.w(
                "FirebaseCrashlytics",
                "Crashlytics report could not be enqueued to DataTransport",
                task.exception
            )
            !enqueued
        }
    }
}
