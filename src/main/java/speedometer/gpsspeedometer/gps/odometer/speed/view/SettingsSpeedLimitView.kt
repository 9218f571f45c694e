/*
 * Builds the speed-limit section of the settings screen: a three-way move-mode selector, limit and
 * max speed rows, and a mileage row with a six-digit total. Initialisation reads the current
 * settings to preselect the mode, builds the segment labels and wires the clicks to handler
 * objects. Choosing a segment writes the new mode to the settings data store in a coroutine.
 * updateFromSettings refreshes the speed texts and the selected segment from a SettingsState, and
 * updateSpeedLabel refreshes the mileage total.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.SpeedLimitBinding
import app.datastore2.AppPreferences
import app.datastore2.SettingsState
import app.datastore2.UpdateTrafficModePreference
import app.datastore2.getDefaultLimitSpeed
import app.datastore2.getDefaultMaxSpeed
import app.datastore2.getSettingsDataStore
import app.location.LocationSessionState
import app.location3.SpeedFormatter
import logging.AppLogger
import app.ui2.ClickActionHandler
import app.ui2.DialogFunction
import app.ui2.DispatchFunction
import app.ui2.SingleChoiceClickHandler
import app.ui2.SpeedLimitViewBinder
import app.util.AppUtils
import app.util2.UtilityHub
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import java.util.Locale
import kotlin.math.floor
import kotlin.math.max

class SettingsSpeedLimitView constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Holds a lazily created SpeedLimitViewBinder. Every access to binding goes through it, so the
     * binding is built the first time init touches it.
     */
    private val bindingHolder = UtilityHub.createUnsafeLazy(SpeedLimitViewBinder(context, this))

    private val binding: SpeedLimitBinding get() = bindingHolder.value

    var speedItemClickListener: SpeedLimitItemListener? = null
        private set

    companion object {
        const val INITIAL_VALUE = 0
    }

    init {
        // Segmented control with one item per move mode
        val container = binding.moveModeChoice
        val items: List<String> = listOf(
            context.getString(R.string.cycling),
            context.getString(R.string.motocycling),
            context.getString(R.string.driving)
        )

        // Cycling maps to segment 0, Motorcycle to 1, and every other mode to 2. onChoice and
        // updateFromSettings use the same order, so all three mappings must change together.
        val index = when (AppUtils.settings.vibrateAlertMode) {
            MoveModeEnum.Cycling -> 0
            MoveModeEnum.Motorcycle -> 1
            else -> 2
        }

        // Inject Labels into container
        items.forEachIndexed { i, text ->
            val tv: TextView =
                (LayoutInflater.from(container.context).inflate(R.layout.item_segment, container, false)
                    ?: throw NullPointerException("rootView")) as TextView
            tv.text = text
            // Each segment tints its own copy of the background.
            tv.background = tv.background?.mutate()
            UtilityHub.setOnClickDebounced(tv, SingleChoiceClickHandler(container, i))
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
            )

            container.addView(tv, params)
        }

        container.updateSelection(index, false)

        container.setOnChoiceListener(object : SingleChoiceView.OnChoiceListener {
            override fun onChoice(index: Int) {
                // Reverses the mapping above: any index other than 0 or 1 becomes Driving.
                val mode = when (index) {
                    0 -> MoveModeEnum.Cycling
                    1 -> MoveModeEnum.Motorcycle
                    else -> MoveModeEnum.Driving
                }

                // The data store write runs in GlobalScope, so it is not cancelled when this view
                // goes away.
                GlobalScope.launch {
                    AppLogger.tag("SettingsDataStore")
                    AppLogger.log("updateSettingTrafficModePreference $mode")
                    getSettingsDataStore(AppUtils.getBaseApplication()).edit(
                        UpdateTrafficModePreference(mode)
                    )
                }
            }
        })
        UtilityHub.setOnClickDebounced(binding.limitSpeedItem, ClickActionHandler(this, 2))
        UtilityHub.setOnClickDebounced(binding.maxSpeedItem, DispatchFunction(this, 1))

        val lockState: Int = LocationSessionState.activeIndexFlow.value as Int

        // The mileage item is locked while the session state is 1, 2 or 3
        val isTripStarted = lockState == 1 || lockState == 2 || lockState == 3
        val shouldEnable = !isTripStarted

        // A locked row is dimmed to 30 percent opacity as well as disabled.
        binding.mileageItem.alpha = if (isTripStarted) 0.3f else 1.0f
        binding.mileageItem.isEnabled = shouldEnable
        UtilityHub.setOnClickDebounced(binding.mileageItem, DialogFunction(this, 1))
        updateSpeedLabel(AppPreferences.instance.getTotalMillage(AppUtils.settings.vibrateAlertMode))
    }

    fun updateSpeedLabel(currentSpeed: Float) {
        // Non-positive input skips the formatter and shows zero. Otherwise the formatted value is
        // floored, so a formatted 12.7 shows as 000012 followed by a space and the unit's distance
        // label.
        val totalMillageCurrent = if (currentSpeed > 0) {
            floor(SpeedFormatter.formatSpeed(AppUtils.settings.speedUnit, currentSpeed).toDouble()).toInt()
        } else {
            0
        }

        binding.totalMileageText.text = safeStringFormat(totalMillageCurrent) +
                " " + AppUtils.settings.speedUnit.distanceUnit
    }

    private fun safeStringFormat(value: Int): String {
        // Negative values count as zero; values above six digits are shown unpadded
        val clampedValue = max(value, 0)
        // Above 999999, padding adds nothing, so the number is printed as is: 1234567 stays
        // 1234567, while 42 becomes 000042.
        if (clampedValue > 999999) {
            return value.toString()
        }
        return try {
            // Zero-pad to six digits
            String.format(Locale.ENGLISH, "%06d", clampedValue)
        } catch (e: Exception) {
            clampedValue.toString()
        }
    }

    fun updateFromSettings(settingsPreferences: SettingsState) {
        val unit = settingsPreferences.speedUnit
        // Both speed texts come from the move mode's defaults, paired with the unit's speedUnit
        // label. For example, a default of 25 shows as 25 followed by the label.
        val limitSpeed = settingsPreferences.vibrateAlertMode.getDefaultLimitSpeed()
        binding.limitSpeedText.text = String.format("%s %s", limitSpeed.toString(), unit.speedUnit)
        val maxSpeed = settingsPreferences.vibrateAlertMode.getDefaultMaxSpeed()
        binding.maxSpeedText.text = String.format("%s %s", maxSpeed.toString(), unit.speedUnit)
        val container = binding.moveModeChoice
        val index = when (settingsPreferences.vibrateAlertMode) {
            MoveModeEnum.Cycling -> 0
            MoveModeEnum.Motorcycle -> 1
            else -> 2
        }

        container.updateSelection(index, false)
    }

    fun setOnSpeedItemClickListener(listener: SpeedLimitItemListener) {
        speedItemClickListener = listener
    }

    /**
     * Dims the whole section to 30 percent opacity when disabled. Only this view's own enabled
     * flag changes; its children's flags are left as they are.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1.0f else 0.3f
    }

    interface SpeedLimitItemListener {
        fun onFirstItemClick()
        fun onSecondItemClick()
    }
}
