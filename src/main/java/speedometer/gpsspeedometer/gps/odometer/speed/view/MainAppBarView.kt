package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.coroutines3.GuideCallbacks
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.widget.NotifyImageView

/**
 * Top bar of the main screen. Its buttons are declared as children in the activity layout and
 * found after inflation: the menu (with the new-version dot), the over-speed alert bell, the
 * premium button, and the three actions HUD mirror (instrument), rotate to landscape (indicator)
 * and trip history (floating). Each click goes to the listener.
 */
class MainAppBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    interface OnMainAppBarItemClickListener {
        fun onMenuClick()
        fun onProClick()
        fun onInstrumentClick()
        fun onIndicatorClick()
        fun onFloatingButtonClick()

        /** A guide event of the bar, with what the sender passes along. */
        fun onGuideEvent(vararg args: Any)
    }

    private var listener: OnMainAppBarItemClickListener? = null

    /** Menu icon; its dot marks a new app version. */
    var notifyImageView: NotifyImageView? = null
        private set

    /** Over-speed alert bell; its dot shows that the alert animation is on. */
    var notifyView: NotifyImageView? = null
        private set

    /** The premium button, hidden once ads are removed. */
    var hideTarget: View? = null
        private set

    var instrumentView: View? = null
        private set
    var indicatorView: View? = null
        private set
    var floatingView: View? = null
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        notifyImageView = findViewById(R.id.ivMore)
        notifyView = findViewById(R.id.notify_icon)
        hideTarget = findViewById(R.id.pro_button)
        instrumentView = findViewById(R.id.instrument_button)
        indicatorView = findViewById(R.id.indicator_button)
        floatingView = findViewById(R.id.floating_button)

        notifyImageView?.setOnClickListener { listener?.onMenuClick() }
        // The bell opens the alert settings through the screen's GuideCallbacks.onSkip, as the
        // map page's bell does.
        notifyView?.setOnClickListener { (context as? GuideCallbacks)?.onSkip() }
        hideTarget?.setOnClickListener { listener?.onProClick() }
        instrumentView?.setOnClickListener { listener?.onInstrumentClick() }
        indicatorView?.setOnClickListener { listener?.onIndicatorClick() }
        floatingView?.setOnClickListener { listener?.onFloatingButtonClick() }
    }

    fun setOnMainAppBarItemClickListener(listener: OnMainAppBarItemClickListener?) {
        this.listener = listener
    }
}
