package app.upgrade

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.callback.UpgradeActionListener
import app.channel.MessageChannel
import app.channel.ResultCallback
import app.debug.DebugAction
import app.dialog.MileageDialog
import app.pathprovider.DataSource
import app.pathprovider.ErrorList
import app.presenter.DialogPresenter
import app.result.ResultProvider
import app.source.ResultSource
import app.util.AppUtils
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import java.io.File
import java.util.ArrayList
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugInsertDataActivity

class DebugTaskRunner(
    val target: Any,
    val kind: Int
) : UpgradeActionListener, ResultProvider.Source, Continuation<Any?, Any?>, DebugAction, MessageChannel.Handler {

    override fun fetchDataDirectories(message: Any?, reply: ResultCallback) {
        val source = target as DataSource
        val list: ArrayList<Any> = try {
            // Directory used by Flutter for application documents
            val context = source.context
            val appFlutterDirectory = context.getDir("flutter", Context.MODE_PRIVATE)
                ?: File(context.dataDir.path, "app_flutter")

            val directoryList = ArrayList<Any>()
            directoryList.add(0, appFlutterDirectory.path)

            directoryList
        } catch (e: Throwable) {
            ErrorList.wrap(e)
        }
        reply.deliver(list)
    }

    override fun getResult(): Any? {
        return (this.target as ResultSource).load()
    }

    override fun onAction(enabled: Boolean) {
        val controller = this.target as OpenSettingController
        controller.onUpgradeFinished()
    }

    override fun runDebugAction() {
        when (kind) {
            3 -> {
                val ctx = this.target as DebugActivity
                if (ctx.settingsRepository == null) {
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
                        layoutParams.width = -1
                    }
                    dialog.window?.setGravity(Gravity.BOTTOM)
                    dialog.window?.setAttributes(layoutParams)
                    ctx.settingsRepository = dialog
                }
                val shownDialog = ctx.settingsRepository
                if (shownDialog != null) {
                    shownDialog.presenter = DialogPresenter(ctx, 7)
                    val speedText = shownDialog.speedInput
                    speedText?.setText(AppUtils.instance.speedValue.toString())
                    val altSpeedText = shownDialog.altSpeedInput
                    altSpeedText?.setText(AppUtils.instance.altSpeedValue.toString())
                }
                ctx.settingsRepository?.show()
                return
            }
            else -> {
                DebugInsertDataActivity.insertData(this.target as DebugInsertDataActivity, 10)
                return
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        this.target as SessionReportingCoordinator
        val enqueued = true
        return if (task.isSuccessful) {
            val report = task.result as CrashlyticsReportWithSessionId
            val logger = Logger.getLogger()
            logger.d("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
            val reportFile = report.reportFile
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
