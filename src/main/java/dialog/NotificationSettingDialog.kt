/*
 * Shows a two-button confirm dialog that the back key and outside touches cannot close, so the
 * user leaves through onClick. Each button runs its callback first and then dismisses the dialog.
 * Confirm also logs a click and opens this package's notification settings. show() logs an event
 * after the dialog appears.
 */
package dialog

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.dialog.BaseDialog2
import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * Second notification prompt, after the system request was denied: it sends the user to the
 * app's notification settings. onAllow(true) runs before the settings open (the result is read
 * when the screen resumes); onClose(false) runs when the user declines.
 */
class NotificationSettingDialog(private val activity: Activity) : BaseDialog2(activity), View.OnClickListener {

    var onAllow: ((Boolean) -> Unit)? = null
    var onClose: ((Boolean) -> Unit)? = null

    private val confirmView: TextView?
    private val cancelView: TextView?

    init {
        setContentView(R.layout.dialog_confirm)
        confirmView = findViewById(R.id.btn_confirm)
        cancelView = findViewById(R.id.btn_quit)
        findViewById<TextView>(R.id.tv_content)?.setText(R.string.notification_setting_tip)
        confirmView?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)
        // With back and outside touch both off, only a button click or an outside dismiss() closes
        // it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The width change takes effect once the attributes are written back to the window.
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = attributes
    }

    override fun onClick(v: View?) {
        if (v === confirmView) {
            Analytics.log("permission_process", "notification_setting_click")
            onAllow?.invoke(true)
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            onClose?.invoke(false)
        }
        // This runs on both paths, after the callback.
        dismiss()
    }

    override fun show() {
        super.show()
        Analytics.log("permission_process", "notification_setting_show")
    }
}
