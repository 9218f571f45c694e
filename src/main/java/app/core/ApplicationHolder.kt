package app.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import app.coroutines.AppHolder
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication

/**
 * The running BaseApplication for code that has no context of its own (location callbacks,
 * services, coroutines), and the sending of user feedback.
 */
object ApplicationHolder {

    private const val TAG = "ApplicationHolder"

    /** The address feedback mails go to; the same one the purchase screen gives. */
    private const val FEEDBACK_EMAIL = "feedback@speedapp.example"

    /** The application, or null before LocaleApplication.onCreate has set it. */
    @JvmStatic
    val application: BaseApplication?
        get() = AppHolder.app as? BaseApplication

    /** Same as [application]. */
    @JvmStatic
    val app: BaseApplication?
        get() = application

    /** Same as [application]. */
    @JvmStatic
    val instance: BaseApplication?
        get() = application

    /** True from the moment the feedback screen sends until the mail has been handed on. */
    @JvmStatic
    @Volatile
    var feedbackSubmitting: Boolean = false

    /**
     * Hands the feedback to the user's mail app: a mail to the feedback address with the app
     * name and version in the subject and [content] (and [contact], when given) as the text.
     * With [isLog] the feedback is also written to the app's log file. What happens after the
     * hand-off is up to the mail app, a screen this code does not see; with no mail app the
     * failure is only logged.
     */
    @JvmStatic
    fun sendFeedback(activity: Activity, content: String, contact: String, isLog: Boolean) {
        try {
            if (isLog) {
                LogUtils.log(activity, "feedback: $content", 12)
            }
            val body = if (contact.isEmpty()) content else "$content\n\n$contact"
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "message/rfc822"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(FEEDBACK_EMAIL))
                putExtra(Intent.EXTRA_SUBJECT, subject(activity))
                putExtra(Intent.EXTRA_TEXT, body)
            }
            activity.startActivity(Intent.createChooser(intent, null))
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "no app can send the feedback mail", e)
        } catch (e: Exception) {
            Log.w(TAG, "sendFeedback failed", e)
        } finally {
            feedbackSubmitting = false
        }
    }

    private fun subject(context: Context): String {
        val label = context.applicationInfo.loadLabel(context.packageManager).toString()
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        return "$label $version feedback".replace("  ", " ").trim()
    }
}

/** Writes [message] to the app's log file (and android.util.Log) through LogUtils. */
fun BaseApplication.writeLog(message: String) {
    LogUtils.log(this, message, 12)
}

/** Same as [writeLog]. */
fun BaseApplication.log(message: String) {
    LogUtils.log(this, message, 12)
}
