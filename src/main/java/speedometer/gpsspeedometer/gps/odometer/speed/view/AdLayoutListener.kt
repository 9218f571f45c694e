/*
 * Reacts to ad events for an ADLayoutView. An error or an unsuccessful finish shows the layout
 * with its animation, while a successful finish hides the binding's animation view.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import app.ads.AdEventListener
import android.view.View
import java.lang.ref.WeakReference
import speedometer.gpsspeedometer.gps.odometer.speed.view.ADLayoutView.Companion.showWithAnimation

class AdLayoutListener(view: ADLayoutView) : AdEventListener() {

    /**
     * The binding is held weakly, so get() may return null once it has been collected, and the
     * success branch then skips the hide.
     */
    private val bindingRef = WeakReference(view.binding)
    private val layoutView: ADLayoutView = view

    override fun onAdError(msg: String?) {
        layoutView.showWithAnimation()
    }

    override fun onAdFinished(success: Boolean) {
        if (success) {
            val binding = bindingRef.get()
            binding?.animationView?.visibility = View.GONE
        } else {
            layoutView.showWithAnimation()
        }
    }
}
