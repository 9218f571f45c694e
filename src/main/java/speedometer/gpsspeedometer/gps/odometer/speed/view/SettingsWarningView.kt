/*
 * Settings panel that inflates a speed-warning layout, registers itself on three switch rows and a
 * speed-limit row, and forwards user actions to an optional SpeedWarningListener. Switch changes
 * arrive in onCheckedChanged, where only presses pass, and are routed by matching the button
 * against each row's switchView. Speed-limit clicks arrive in onLazyClick.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton

import androidx.constraintlayout.widget.ConstraintLayout

import app.util.LazyClickListener

import speedometer.gpsspeedometer.gps.odometer.speed.R

class SettingsWarningView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), LazyClickListener, CompoundButton.OnCheckedChangeListener {

    private val warningSwitchView: SettingsSwitchItemView
    private val speedLimitView: SettingsSpeedLimitView
    private val soundSwitchView: SettingsSwitchItemView
    private val vibrateSwitchView: SettingsSwitchItemView

    init {
        // Inflating with this as parent makes the layout's views children here, so the
        // findViewById calls below must come after it.
        LayoutInflater.from(context).inflate(R.layout.settings_warning, this)

        // The !! throws if the layout lacks this id, so the layout and these ids must stay in
        // step.
        warningSwitchView = findViewById<SettingsSwitchItemView>(R.id.waringSwitchView)!!
        speedLimitView = findViewById<SettingsSpeedLimitView>(R.id.settingsSpeedLimitView)!!
        soundSwitchView = findViewById<SettingsSwitchItemView>(R.id.soundSwitchView)!!
        vibrateSwitchView = findViewById<SettingsSwitchItemView>(R.id.vibrateSwitchView)!!

        warningSwitchView.setOnCheckedChangeListener(this)

        soundSwitchView.setOnCheckedChangeListener(this)
        vibrateSwitchView.setOnCheckedChangeListener(this)

        speedLimitView.setOnClickListener(this)
    }

    /**
     * While null, every event below is silently dropped; it can be set at any time after
     * construction.
     */
    var onSpeedWaringItemClickListener: SpeedWarningListener? = null

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only react to changes made by the user, not programmatic ones
        if (buttonView?.isPressed != true) {
            return
        }
        // A button matching none of the three switchViews gets no callback.
        when(buttonView){
            warningSwitchView.switchView -> {
                onSpeedWaringItemClickListener?.onWarningChanged(isChecked)
            }

            soundSwitchView.switchView -> {
                onSpeedWaringItemClickListener?.onSoundChanged(isChecked)
            }

            vibrateSwitchView.switchView -> {
                onSpeedWaringItemClickListener?.onVibrateChanged(isChecked)
            }
        }
    }

    override fun onLazyClick(v: View) {
        // Only speedLimitView is handled; clicks from any other view are ignored.
        when(v){
            speedLimitView -> {
                onSpeedWaringItemClickListener?.onSpeedLimitClick()
            }
        }
    }

    /**
     * The checked callbacks receive the switch's new state, only after a user press.
     */
    interface SpeedWarningListener {
        fun onSpeedLimitClick()

        fun onSoundChanged(checked: Boolean)

        fun onVibrateChanged(checked: Boolean)

        fun onWarningChanged(checked: Boolean)
    }
}
