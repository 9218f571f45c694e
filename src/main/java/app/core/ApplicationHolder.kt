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

    /** Authority of the FileProvider that serves the feedback pictures (res/xml/fbtts_feedback_paths.xml). */
    @JvmStatic
    fun feedbackAuthority(context: Context): String = context.packageName + ".fb.provider"

    /**
     * The feedback mail with everything the feedback screen collected: [category] on the first
     * line of the text, then [content] (and [contact], when given), and [images] attached as
     * content URIs of the feedback FileProvider, readable by the mail app the user picks. With
     * [isLog] the feedback is also written to the app's log file. A picture the provider cannot
     * serve is left out; with no mail app the failure is only logged.
     */
    @JvmStatic
    fun sendFeedback(
        activity: Activity,
        content: String,
        contact: String,
        isLog: Boolean,
        category: String,
        images: List<java.io.File>
    ) {
        try {
            if (isLog) {
                LogUtils.log(activity, "feedback [$category] (${images.size} pictures): $content", 12)
            }
            val body = StringBuilder()
            if (category.isNotEmpty()) {
                body.append(activity.getString(speedometer.gpsspeedometer.gps.odometer.speed.R.string.fb_mail_category, category))
                body.append("\n\n")
            }
            body.append(content)
            if (contact.isNotEmpty()) body.append("\n\n").append(contact)
            val uris = ArrayList<android.net.Uri>()
            for (file in images) {
                try {
                    uris.add(androidx.core.content.FileProvider.getUriForFile(activity, feedbackAuthority(activity), file))
                } catch (e: IllegalArgumentException) {
                    Log.w(TAG, "picture not under the feedback paths: $file", e)
                }
            }
            val intent = Intent(if (uris.isEmpty()) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE).apply {
                type = "message/rfc822"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(FEEDBACK_EMAIL))
                putExtra(Intent.EXTRA_SUBJECT, subject(activity))
                putExtra(Intent.EXTRA_TEXT, body.toString())
                if (uris.isNotEmpty()) {
                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    // The grant travels with the clip data through the chooser to the mail app.
                    val clip = android.content.ClipData.newRawUri("", uris[0])
                    for (i in 1 until uris.size) clip.addItem(android.content.ClipData.Item(uris[i]))
                    clipData = clip
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }
            val chooser = Intent.createChooser(intent, null)
            if (uris.isNotEmpty()) chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "no app can send the feedback mail", e)
        } catch (e: Exception) {
            Log.w(TAG, "sendFeedback failed", e)
        } finally {
            feedbackSubmitting = false
        }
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
