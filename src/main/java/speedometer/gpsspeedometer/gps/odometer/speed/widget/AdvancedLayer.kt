package speedometer.gpsspeedometer.gps.odometer.speed.widget

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout

class AdvancedLayer(context: Context, attrs: AttributeSet?) : Layer(context, attrs) {

    /**
     * Parent ConstraintLayout; setAlpha(...) is forwarded to every view this layer references.
     */
    private lateinit var container: ConstraintLayout

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // container is set only here, so setAlpha forwards to referenced views only once the layer
        // has been attached to a ConstraintLayout parent.
        container = parent as ConstraintLayout
    }

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
        if (!::container.isInitialized) return

        val views = getViews(container)
        // getViews may return a larger array than needed, so only the first mCount entries are
        // real references.
        for (i in 0 until mCount) {
            views[i].alpha = alpha
        }
    }
}
