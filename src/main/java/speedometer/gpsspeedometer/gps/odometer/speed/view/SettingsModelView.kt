/*
 * Groups four switch rows and a speed-limit row from one inflated layout and funnels all their
 * events into a single SettingsModelListener. The constructor looks up every child, registers
 * itself as the checked-change listener of each switch row, and wraps the speed-limit row's two
 * clicks in an adapter. onCheckedChanged tells the switches apart by comparing the sender with
 * each row's switchView. The outer listener can be set at any time, because it is read only when
 * an event arrives; while it is null, events are dropped.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import speedometer.gpsspeedometer.gps.odometer.speed.R

class SettingsModelView : ConstraintLayout, CompoundButton.OnCheckedChangeListener {

    val switchItemA: SettingsSwitchItemView
    val speedLimitView: SettingsSpeedLimitView
    val switchItemB: SettingsSwitchItemView
    val switchItemC: SettingsSwitchItemView
    val switchItemD: SettingsSwitchItemView
    private var onSpeedWaringItemClickListener: SettingsModelListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.setting_model_spedometer, this);

         switchItemA = view.findViewById<SettingsSwitchItemView>(R.id.switch_item_a)!!
         speedLimitView = view.findViewById<SettingsSpeedLimitView>(R.id.speed_limit_item)!!
         switchItemB = view.findViewById<SettingsSwitchItemView>(R.id.switch_item_b)!!
         switchItemC = view.findViewById<SettingsSwitchItemView>(R.id.switch_item_c)!!
         switchItemD = view.findViewById<SettingsSwitchItemView>(R.id.switch_item_d)!!

        switchItemA.setOnCheckedChangeListener(this)
        switchItemB.setOnCheckedChangeListener(this)
        switchItemC.setOnCheckedChangeListener(this)
        switchItemD.setOnCheckedChangeListener(this)

        // Maps the row's first and second item clicks one-to-one onto onFirstSpeedItemClick and
        // onSecondSpeedItemClick.
        speedLimitView.setOnSpeedItemClickListener(object : SettingsSpeedLimitView.SpeedLimitItemListener {
            override fun onFirstItemClick() {
                onSpeedWaringItemClickListener?.onFirstSpeedItemClick()
            }

            override fun onSecondItemClick() {
                onSpeedWaringItemClickListener?.onSecondSpeedItemClick()
            }
        })
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only changes made while the switch is pressed are forwarded. A programmatic setChecked,
        // for example when restoring saved state, therefore does not echo back to the listener as
        // if the user had toggled it.
        if (buttonView != null && buttonView.isPressed) {
            if (buttonView == switchItemA.switchView) {
                    onSpeedWaringItemClickListener?.onSwitchAChanged(isChecked)
            } else if (buttonView == switchItemB.switchView) {
                    onSpeedWaringItemClickListener?.onSwitchBChanged(isChecked)
            } else if (buttonView == switchItemC.switchView) {
                    onSpeedWaringItemClickListener?.onSwitchCChanged(isChecked)
            } else if (buttonView == switchItemD.switchView) {
                    onSpeedWaringItemClickListener?.onSwitchDChanged(isChecked)
            }
        }
    }

    fun setOnSpeedWaringItemClickListener(listener: SettingsModelListener?) {
        onSpeedWaringItemClickListener = listener
    }

    interface SettingsModelListener {
        fun onSwitchAChanged(isChecked: Boolean)
        fun onFirstSpeedItemClick()
        fun onSecondSpeedItemClick()
        fun onSwitchBChanged(isChecked: Boolean)
        fun onSwitchCChanged(isChecked: Boolean)
        fun onSwitchDChanged(isChecked: Boolean)
    }
}
