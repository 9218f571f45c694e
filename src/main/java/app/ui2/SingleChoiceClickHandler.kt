/*
 * Click handler for one option of a SingleChoiceView: selection moves to index only when the
 * view's interceptor returns false, and a true result swallows the click.
 */
package app.ui2

import android.widget.TextView
import speedometer.gpsspeedometer.gps.odometer.speed.view.SingleChoiceView

class SingleChoiceClickHandler(
    @JvmField val view: SingleChoiceView,
    @JvmField val index: Int
) : Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        (it as TextView).let {
            val clickInterceptor: () -> Boolean = view.onClickInterceptor
            if (!clickInterceptor.invoke()) {
                view.updateSelection(index, true)
            }
        }
    }
}
