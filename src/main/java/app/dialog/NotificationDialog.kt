/*
 * A dialog that asks the user to keep notifications, built for a BaseActivity. Its confirm and
 * close views hand this dialog to ClickActionHandler and ClickHandler through debounced clicks.
 * Every call to dismiss reports retained to dismissCallback, so anything that sets retained must
 * do it before dismissing.
 */
package app.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import speedometer.gpsspeedometer.gps.odometer.speed.R
import app.compat2.ColorCompat
import app.coroutines3.BaseActivity
import app.coroutines3.NotificationPermissionHandler
import app.coroutines3.PermissionDeniedHandler
import app.ext.clickWithDebounce
import app.iap.IconResources
import app.ui2.ClickActionHandler
import app.ui2.ClickHandler
import app.util.Analytics

class NotificationDialog(val owner: BaseActivity) : BaseDialog2(owner) {
    var dismissCallback: ((Boolean) -> Unit)? = null
    var listener: ((Boolean) -> Unit)? = null
    val positiveView: View?
    var retained = false

    init {
        setContentView(R.layout.notification_retain)
        val view = findViewById<TextView>(R.id.confirm_view)
        positiveView = findViewById(R.id.settings_close)
        view?.background?.setTint(ColorCompat.getColor(owner, IconResources.getCurrentIcon()))
        // positiveView is the settings_close view, while confirm_view stays a local that is only
        // tinted and wired here.
        positiveView?.clickWithDebounce(ClickHandler(this, 3))
        view?.clickWithDebounce(ClickActionHandler(this, 6))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.attributes.also {
            it?.width = ViewGroup.LayoutParams.MATCH_PARENT
            window?.setAttributes(it)
        }
    }

    public override fun dismiss() {
        super.dismiss()
        // The callback runs after super.dismiss(), with the value retained holds at that moment.
        this.dismissCallback?.invoke(this.retained)
    }

    public override fun show() {
        super.show()
        Analytics.logFirstEvent("notification_retain_first")
        Analytics.logEvent("permission_process", "notification_retain")
    }
}
