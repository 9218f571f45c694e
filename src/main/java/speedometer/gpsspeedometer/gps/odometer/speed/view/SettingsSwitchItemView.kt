/*
 * A settings row with a title and a SwitchCompat whose colours follow the checked state. Init
 * styles the title from the inherited bold flag, text and colour. It also gives the switch its own
 * copies of the thumb and track, so updateTint can recolour this row alone. Check changes are
 * passed on wrapped in SwitchCheckListener.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import app.iap.IconResources
import app.ui2.BaseTitleLayout
import app.ui2.SwitchCheckListener
import speedometer.gpsspeedometer.gps.odometer.speed.R

class SettingsSwitchItemView constructor(
    context: Context,
    attrs: AttributeSet?
) : BaseTitleLayout(context, attrs) {

    var switchView: SwitchCompat

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.setting_switch_item, this);
        val mainText = view.findViewById<TextView>(R.id.main_text)!!
        switchView = view.findViewById<SwitchCompat>(R.id.toolbar_button)!!
        // This row tints its own copies of the thumb and track.
        switchView.thumbDrawable = switchView.thumbDrawable?.mutate()
        switchView.trackDrawable = switchView.trackDrawable?.mutate()
        if (this.textBold) {
            mainText.setTypeface(ResourcesCompat.getFont(context, R.font.montserrat_semibold))
        } else {
            mainText.setTypeface(ResourcesCompat.getFont(context, R.font.montserrat_medium))
        }
        mainText.text = this.titleString
        mainText.setTextColor(textColor)
    }

    fun updateTint(switchChecked: Boolean) {
        // When checked, the thumb takes the current icon colour and the track takes the same
        // colour at alpha 77 of 255, about 30 percent. When unchecked, the thumb is white and the
        // track uses dividerColor.
        if (switchChecked) {
            var color = ContextCompat.getColor(
                getContext(),
                IconResources.getCurrentIcon()
            )
            switchView.thumbDrawable.setTint(color)
            color = ContextCompat.getColor(
                getContext(),
                IconResources.getCurrentIcon()
            )
            color = ColorUtils.setAlphaComponent(color, 77)
            switchView.trackDrawable.setTint(color)
        } else {
            switchView.thumbDrawable.setTint(ContextCompat.getColor(context, R.color.white))
            switchView.trackDrawable.setTint(ContextCompat.getColor(context, R.color.dividerColor))
        }
    }

    /**
     * Disabling dims the row and also disables the switch itself, since disabling the parent alone
     * does not stop the switch from toggling.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        this.alpha = if (enabled) 1.0f else 0.3f
        switchView.isEnabled = enabled
    }

    /**
     * Replaces any earlier listener, because a SwitchCompat holds only one checked-change
     * listener.
     */
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        switchView.setOnCheckedChangeListener(SwitchCheckListener(this, listener))
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
