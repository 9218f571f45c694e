package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Root of a themed screen (the feedback screen): a vertical LinearLayout that stacks the status
 * bar space, the app bar and the page.
 */
class ThemeRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }
}
