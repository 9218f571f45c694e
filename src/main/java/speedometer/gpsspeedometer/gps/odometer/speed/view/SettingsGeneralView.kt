/*
 * Builds the general settings section: four image-switch rows, a theme picker, a covering layer
 * and a language row, all reporting to one OnGeneralSettingsItemClickListener. The view itself
 * listens for checked changes on all four switches and tells them apart by comparing the reporting
 * button with each row's switchView. Theme picks, layer taps and debounced language taps go
 * through the same listener, which is read at the time of each event.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import app.dashboard.ActionHandler
import app.util.LazyClickListener
import extensions.setOnClickDebounced

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout

import speedometer.gpsspeedometer.gps.odometer.speed.R

class SettingsGeneralView : ConstraintLayout, CompoundButton.OnCheckedChangeListener, LazyClickListener {
    /**
     * Public and assigned once in the constructor; a missing row throws there.
     */
    val firstSwitchItem: SettingsImageSwitchItemView
    val secondSwitchItem: SettingsImageSwitchItemView
    val thirdSwitchItem: SettingsImageSwitchItemView
    val fourthSwitchItem: SettingsImageSwitchItemView

    // Theme
    val themeView: SettingsThemeView
    val layer: Layer
    /**
     * Stored here and read on every event, so events that arrive before a listener is set are
     * dropped.
     */
    private var generalSettingsListener: OnGeneralSettingsItemClickListener? = null

    /** The listener the rows report to; set with setOnGeneralSettingsItemClickListener. */
    val onGeneralSettingsItemClickListener: OnGeneralSettingsItemClickListener?
        get() = generalSettingsListener

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflated with this view as parent and attached, so the findViewById calls below search
        // the inflated children directly.
        LayoutInflater.from(context).inflate(R.layout.view_settings_general, this)

        firstSwitchItem = findViewById<SettingsImageSwitchItemView>(R.id.firstSwitchItem)!!
        secondSwitchItem = findViewById<SettingsImageSwitchItemView>(R.id.secondSwitchItem)!!
        thirdSwitchItem = findViewById<SettingsImageSwitchItemView>(R.id.thirdSwitchItem)!!
        fourthSwitchItem = findViewById<SettingsImageSwitchItemView>(R.id.fourthSwitchItem)!!

        layer = findViewById<Layer>(R.id.layer)!!
        themeView = findViewById<SettingsThemeView>(R.id.themeView)!!
        val themeHeaderView = findViewById<TextView>(R.id.themeHeaderView)

        themeView.setOnThemeChangeListener(object : SettingsThemeView.ThemeChangeListener {
            // Only the type is forwarded as the theme; name is dropped.
            override fun onThemeSelected(name: Int, type: Int) {
                if (onGeneralSettingsItemClickListener != null) {
                    onGeneralSettingsItemClickListener!!.onThemeChanged(type)
                }
            }
        })

        // All four switches share this view as their listener; onCheckedChanged routes each event
        // by the switch that fired.
        firstSwitchItem.setOnCheckedChangeListener(this)
        secondSwitchItem.setOnCheckedChangeListener(this)
        thirdSwitchItem.setOnCheckedChangeListener(this)
        fourthSwitchItem.setOnCheckedChangeListener(this)

        // The layer covers the permission warning row: a tap opens the permission settings
        // (ActionHandler kind 1 reports onExtraClick).
        layer.setOnClickDebounced {
            ActionHandler(this, 1).invoke(it)
        }
        // Language row taps are debounced and then reported through onLazyClick, which ignores
        // the view.
        findViewById<View>(R.id.languageItem)!!.setOnClickDebounced {
            onLazyClick(it)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only changes made while the switch is in the pressed state are reported, so checked
        // changes set from code, such as through setCheckedState, are ignored.
        if (buttonView != null && buttonView.isPressed()) {
            // A button that matches none of the four switches falls through every branch and is
            // ignored.
            if (buttonView == firstSwitchItem.switchView) {
                if (onGeneralSettingsItemClickListener != null) {
                    onGeneralSettingsItemClickListener!!.onFirstSwitchChanged(isChecked)
                }
            } else if (buttonView == secondSwitchItem.switchView) {
                if (onGeneralSettingsItemClickListener != null) {
                    onGeneralSettingsItemClickListener!!.onSecondSwitchChanged(isChecked)
                }
            } else if (buttonView == thirdSwitchItem.switchView) {
                if (onGeneralSettingsItemClickListener != null) {
                    onGeneralSettingsItemClickListener!!.onThirdSwitchChanged(isChecked)
                }
            } else if (buttonView == fourthSwitchItem.switchView) {
                if (onGeneralSettingsItemClickListener != null) {
                    onGeneralSettingsItemClickListener!!.onFourthSwitchChanged(isChecked)
                }
            }
        }
    }

    /**
     * The clicked view is ignored; every call reports onLazyItemClick.
     */
    override fun onLazyClick(v: View) {
        if (onGeneralSettingsItemClickListener != null) {
            onGeneralSettingsItemClickListener!!.onLazyItemClick()
        }
    }


    /**
     * Replaces any earlier listener; null silences every row.
     */
    fun setOnGeneralSettingsItemClickListener(listener: OnGeneralSettingsItemClickListener?) {
        generalSettingsListener = listener
    }

    /**
     * One method per row: language, each switch and theme, plus onExtraClick, which this class
     * never calls itself.
     */
    interface OnGeneralSettingsItemClickListener {
        fun onLazyItemClick()
        fun onFirstSwitchChanged(checked: Boolean)
        fun onSecondSwitchChanged(checked: Boolean)
        fun onThirdSwitchChanged(checked: Boolean)
        fun onFourthSwitchChanged(checked: Boolean)
        fun onThemeChanged(theme: Int)
        fun onExtraClick()
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
