/*
 * Horizontal selector whose children act as options. updateSelection marks one child selected,
 * tints its background white and the rest transparent, and can report the choice to a registered
 * OnChoiceListener.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import speedometer.gpsspeedometer.gps.odometer.speed.R

class SingleChoiceView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private var choiceListener: OnChoiceListener? = null
    var onClickInterceptor: () -> Boolean = { false }

    init {
        orientation = LinearLayout.HORIZONTAL
        // A background set in XML is kept, and the rounded default applies only when none was
        // given.
        if (background == null) {
            setBackgroundResource(R.drawable.bg_transparent_raidus_99)
        }
    }

    /**
     * An index outside 0 until childCount selects no child, yet with notify true the listener
     * still receives that index. For example, index 1 with three children selects only the second
     * child.
     */
    fun updateSelection(index: Int, notify: Boolean) {
        var i = 0
        while (i < childCount) {
            val child = getChildAt(i) ?: throw IndexOutOfBoundsException()
            child.isSelected = i == index
            val backgroundDrawable = child.background
            if (backgroundDrawable != null) {
                backgroundDrawable.setTint(
                    ContextCompat.getColor(
                        context,
                        if (i == index) android.R.color.white else android.R.color.transparent
                    )
                )
            }
            i++
        }
        if (notify) {
            choiceListener?.onChoice(index)
        }
    }

    fun setOnChoiceListener(onChoiceListener: OnChoiceListener) {
        choiceListener = onChoiceListener
    }

    interface OnChoiceListener {
        fun onChoice(index: Int)
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
