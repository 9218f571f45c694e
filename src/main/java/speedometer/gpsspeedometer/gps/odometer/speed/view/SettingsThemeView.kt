/*
 * Builds a row of colour swatches, one per entry of IconResources.iconSetA, and reports the picked
 * swatch's colour and position through ThemeChangeListener. Each swatch is inflated from
 * item_view, tinted with its colour and added to the container at a fixed square size. A click
 * walks the container's children, selects the one that matches the clicked view, clears the rest,
 * and notifies the listener.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.iap.IconResources
import app.util.LazyClickListener
import screen.ScreenUtil
import speedometer.gpsspeedometer.gps.odometer.speed.R

class SettingsThemeView : ConstraintLayout, LazyClickListener {

    private var onThemeChangeListener: ThemeChangeListener? = null

    val themeColors = IconResources.iconSetA
    val themeContainer: LinearLayout


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.settings_theme_view, this);
        themeContainer = view.findViewById<LinearLayout>(R.id.container)!!

        // The layout editor preview uses a fixed 36 dp square, while at runtime the size comes
        // from the theme_dimen_32 resource.
        val dimen = if (isInEditMode) ScreenUtil.dpToPx(context, 36f)
        else resources.getDimensionPixelSize(R.dimen.theme_dimen_32)

        // One LayoutParams instance is shared by every swatch, so all of them get the same width
        // and height.
        val params = LinearLayout.LayoutParams(dimen, dimen)
        themeColors.indices.forEach { index ->
            val view = LayoutInflater.from(context).inflate(R.layout.item_view, null)
            val imageView: ImageView = view.findViewById<ImageView>(R.id.item_view_image)!!
            // Each swatch gets its own copy of the drawable, so tinting one leaves the others.
            val drawable = imageView.drawable.mutate()
            drawable.setTint(ContextCompat.getColor(context, themeColors.get(index)))
            view.setOnClickListener(this)
            view.isSelected = index == 0
            themeContainer.addView(imageView, params)
        }
    }

    override fun onLazyClick(v: View) {
        // Update the themeContainer's child views to reflect the selected state
        val childCount = themeContainer.childCount
        for (i in 0..<childCount) {
            val childView = themeContainer.getChildAt(i)
            if (childView == v) {
                // Set the child view of themeContainer as selected
                childView.isSelected = true
                // The modulo keeps the colour lookup inside themeColors even if the container
                // holds more children than there are colours. Position i is passed on unchanged.
                onThemeChangeListener?.onThemeSelected(
                    themeColors.get(i % themeColors.size),
                    i
                )
            } else {
                // Unselect all other child views in themeContainer
                childView.isSelected = false
            }
        }
    }


    fun setOnThemeChangeListener(listener: ThemeChangeListener?) {
        onThemeChangeListener = listener
    }

    interface ThemeChangeListener {
        fun onThemeSelected(color: Int, index: Int)
    }
}
