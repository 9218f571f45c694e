package app.upgrade

import android.util.Log
import app.callback.UpgradeActionListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator

/**
 * Merged callbacks: kind 0 tells the side update's controller that the store was opened
 * (UpgradeActionListener); as a Task continuation it ends Crashlytics' report sending.
 * The debug-screen and Flutter path-provider branches of this merge stay out (their screens'
 * members and channel classes are not in the project).
 */
class DebugTaskRunner(
    val target: Any,
    val kind: Int
) : UpgradeActionListener, Continuation<Any?, Any?> {

    override fun onAction(enabled: Boolean) {
        val controller = this.target as OpenSettingController
        controller.onUpgradeFinished()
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
