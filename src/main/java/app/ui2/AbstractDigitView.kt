/*
 * Shared base for digit-drawing views: numDrawableResID holds the ten digit drawables, where index
 * d is digit d, plus separate drawables for a leading one, a colon and a dot, each with its own
 * scale factor.
 */
package app.ui2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import speedometer.gpsspeedometer.gps.odometer.speed.R

abstract class AbstractDigitView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    final val scale = 0.6883F

    final val dotScale = 0.153F

    final val colonScale = 0.165F

    final val numDrawableResID: ArrayList<Int> = arrayListOf(
        R.drawable.icon_num_0_2,
        R.drawable.icon_num_1_2,
        R.drawable.icon_num_2_2,
        R.drawable.icon_num_3_2,
        R.drawable.icon_num_4_2,
        R.drawable.icon_num_5_2,
        R.drawable.icon_num_6_2,
        R.drawable.icon_num_7_2,
        R.drawable.icon_num_8_2,
        R.drawable.icon_num_9_2)

    final val firstOneDrawableResId = R.drawable.icon_num_1_2

    final val colonDrawableResId = R.drawable.icon_num_split_2

    final val dotDrawableResId = R.drawable.icon_point_2

    init {
        // A background already set from XML attributes is kept; only a view without one gets the
        // translucent color.
        if (getBackground() == null) {
            setBackgroundResource(R.color.translucent)
        }
    }

}
