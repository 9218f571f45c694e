/*
 * Cancelable dialog introducing notifications. The close button hands this dialog to a
 * DismissClickListener. The OK button is filled with the current icon colour and hands this dialog
 * and the code 2 to ClickDispatcher. Dismissing reports notified to dismissCallback.
 */
package app.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.coroutines3.BaseActivity
import app.coroutines3.NotificationResultHandler
import app.coroutines3.ResumeOnFalseCallback
import app.compat2.ColorCompat
import app.iap.IconResources
import app.ui2.ClickDispatcher
import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundTextView

class NotificationIntroDialog(@JvmField val host: BaseActivity) : BaseDialog(host) {

    @JvmField
    val rootView: View = layoutInflater.inflate(R.layout.dialog_fragment_noti_intro, null)
    @JvmField
    var stateListener: NotificationResultHandler? = null
    /**
     * Stays false unless other code sets it, so a close that nothing else handled reports false.
     */
    @JvmField
    var notified = false
    @JvmField
    var dismissCallback: ResumeOnFalseCallback? = null

    init {
        setContentView(rootView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val closeButton = rootView.findViewById<AppCompatImageView>(R.id.close_btn)
        closeButton.setOnClickListener(DismissClickListener(this))

        val positiveButton = rootView.findViewById<DJRoundTextView>(R.id.ok)
        positiveButton.delegate.setBackgroundColor(
            ColorCompat.getColor(positiveButton.context, IconResources.getCurrentIcon())
        )
        positiveButton.setOnClickListener(ClickDispatcher(this, 2))
    }

    override fun dismiss() {
        super.dismiss()
        // The callback runs only after the window has been dismissed.
        dismissCallback?.invoke(notified)

    }

    override fun show() {
        // If super.show throws, the exception is printed and swallowed, and both analytics events
        // are skipped. The events are logged only once the dialog is actually showing.
        try {
            super.show()
            Analytics.logEvent("notifi_intro_show_first")
            Analytics.logEventValue("permission_process", "notifi_intro_show")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
