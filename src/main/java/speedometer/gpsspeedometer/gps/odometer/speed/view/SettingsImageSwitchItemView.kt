/*
 * A settings row with an optional icon, a title and a switch whose colors follow its checked
 * state. The constructor inflates the row, applies the inherited title, text color and icon
 * drawable, and mutates the switch drawables before any tint is applied. setCheckedState then sets
 * the switch and calls applyCheckedTint. Listeners are wrapped before they reach the switch.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import app.iap.IconResources
import app.ui2.BaseTitleLayout
import app.ui2.ImageSwitchCheckListener
import app.compat2.ColorCompat
import androidx.core.graphics.ColorUtils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import speedometer.gpsspeedometer.gps.odometer.speed.R

class SettingsImageSwitchItemView : BaseTitleLayout {
    /**
     * Reassignable, unlike the title and icon views; SettingsGeneralView compares change events
     * against it.
     */
    var switchView: SwitchCompat
    val titleView: TextView
    val iconView: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_settings_image_switch_item, this)
        titleView = findViewById<TextView>(R.id.titleView)!!
        switchView = findViewById<SwitchCompat>(R.id.switchView)!!
        iconView = findViewById<View>(R.id.iconView)!!
        // This row tints its own copies of the thumb and track.
        switchView.thumbDrawable = switchView.thumbDrawable?.mutate()
        switchView.trackDrawable = switchView.trackDrawable?.mutate()
        titleView.text = titleString
        titleView.setTextColor(textColor)
        // With no icon drawable, the icon view is hidden and keeps its layout background.
        iconView.visibility = if (iconDrawable != null) VISIBLE else GONE
        val iconDrawable: Drawable? = this.iconDrawable
        if (iconDrawable != null) {
            iconView.background = iconDrawable
        }
    }

    /**
     * Checked uses the current icon color for the thumb, and that same color with alpha 77 of 255
     * (about 30 percent) for the track; unchecked uses two fixed colors.
     */
    fun applyCheckedTint(isChecked: Boolean) {
        if (isChecked) {
            // Set thumb and track colors when checked
            switchView.getThumbDrawable().setTint(ColorCompat.getColor(context, IconResources.getCurrentIcon()))
            switchView.getTrackDrawable().setTint(
                ColorUtils.setAlphaComponent(
                    ColorCompat.getColor(context, IconResources.getCurrentIcon()),
                    77
                )
            )
        } else {
            // Set thumb and track colors when unchecked
            switchView.getThumbDrawable().setTint(ColorCompat.getColor(context, R.color.solitude_light))
            switchView.getTrackDrawable().setTint(ColorCompat.getColor(context, R.color.silver_dark))
        }
    }

    /**
     * Setting isChecked fires the wrapped change listener; SettingsGeneralView ignores that event
     * unless the switch is pressed.
     */
    fun setCheckedState(isChecked: Boolean) {
        // Update switch state
        switchView.isChecked = isChecked
        // Adjust title color if textBold is true
        if (textBold) {
            // When textBold is set, the title takes the current icon color whether the switch is
            // on or off; otherwise it keeps the color set in the constructor.
            val textColor = ColorCompat.getColor(context, IconResources.getCurrentIcon())
            titleView.setTextColor(textColor)
        }
        // Apply tint based on checked state
        applyCheckedTint(isChecked)
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        // The caller's listener is passed inside ImageSwitchCheckListener together with this row,
        // replacing any listener set earlier.
        switchView.setOnCheckedChangeListener(ImageSwitchCheckListener(this, listener))
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
