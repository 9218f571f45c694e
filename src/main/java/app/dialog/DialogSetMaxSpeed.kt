/*
 * Bottom-anchored dialog for picking a maximum speed from four preset values for the current mode:
 * cycling, motorcycle, or car for every other mode. The constructor labels the four options,
 * preselects the one matching the stored setting, and gives each option a SpeedClickHandler that
 * updates selectedIndex. Confirming maps selectedIndex back to a speed, logs an analytics event,
 * writes the speed to that mode's setting in the DataStore and dismisses.
 */
package app.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import app.databinding.FourTextBinding
import app.datastore2.UpdateMaxSpeedBicycleAction
import app.datastore2.UpdateMaxSpeedCarAction
import app.datastore2.UpdateMaxSpeedMotorcycleAction
import app.datastore2.getSettingsDataStore2
import extensions.setOnClickDebounced
import kotlinx.coroutines.launch
import logging.AppLogger
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundConstraintLayout
import state.MoveModeInitializer
import app.iap.IconResources
import app.util.Analytics
import app.util.AppUtils

class DialogSetMaxSpeed(context: Context) :
    BaseDialog(context){
    /**
     * Produced lazily by MoveModeInitializer(1) and read through moveMode, which casts the result
     * to MoveModeEnum.
     */
    private val moveModeValue by lazy(MoveModeInitializer(1))

    companion object {
        // Only a starting value for speedValue. Each branch of the when below overwrites it, so it
        // is never saved.
        const val  DEFAULT_VALUE =0
    }

    /**
     * Position 0..3 of the chosen option, kept in step with the views' selected state by
     * setSelectedIndex.
     */
    private var selectedIndex = 0

    val binding: FourTextBinding

    init {
        getWindow()?.setGravity(Gravity.BOTTOM)
        getWindow()?.setWindowAnimations(R.style.dialogWindowAnim)
        setContentView(R.layout.dialog_set_max_speed)

        // The non-null assertion throws if the layout has no container_bg.
        binding = FourTextBinding.bind(
            findViewById<DJRoundConstraintLayout>(R.id.container_bg)!!)

        // Motorcycle and Cycling get their own names; every other mode is labelled as a car.
        val vehicleName = context.getString(when(moveMode) {
            MoveModeEnum.Cycling -> R.string.bike
            MoveModeEnum.Motorcycle -> R.string.motorcycle
            else -> R.string.car
        })

        val textFormat = context.getString(
            R.string.speed_limit_for_different_vehicle_types2,
            vehicleName)

        // The vehicle name is highlighted in the current icon colour inside the formatted warning.
        binding.warn.text = AppUtils.highlightKeywords(
            textFormat,
            context,
            listOf(vehicleName),
            ContextCompat.getColor( context, IconResources.getCurrentIcon()))

        binding.confirmSet.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, IconResources.getCurrentIcon()))

        binding.confirmSet.setOnClickDebounced {
            // 保存所选的最高速度并关闭对话框
            lifecycleScope.launch {
                var speedValue = DEFAULT_VALUE
                // This table must match the labels set below. For example, cycling with
                // selectedIndex 1 saves 80, and motorcycle with 3 saves 300.
                when (moveMode) {
                    MoveModeEnum.Cycling -> {
                        speedValue = when (selectedIndex) {
                            0 -> 60;
                            1 -> 80;
                            2 -> 100;
                            else -> 120;
                        }
                    }

                    MoveModeEnum.Motorcycle -> {
                        speedValue = when (selectedIndex) {
                            0 -> 100;
                            1 -> 150;
                            2 -> 200;
                            else -> 300;
                        }
                    }

                    else -> {
                        speedValue = when (selectedIndex) {
                            0 -> 200;
                            1 -> 240;
                            2 -> 300;
                            else -> 400;
                        }
                    }
                }

                // The event name joins the mode name and the speed with an underscore, then
                // appends the unit string with no separator.
                Analytics.logEvent(
                    "sidebar",
                    "mileage_speed_" + moveMode.getName() + "_" + speedValue + AppUtils.settings.unitSettings.getSpeedUnit()
                )
                // Each mode saves to its own setting through its own update action.
                when (moveMode) {
                    MoveModeEnum.Cycling -> {
                        AppLogger.tag("SettingsDataStore")
                        AppLogger.d("updateMaxSpeedBicycle $speedValue")
                        getSettingsDataStore2(AppUtils.getBaseApplication()).edit(UpdateMaxSpeedBicycleAction(speedValue, null))
                    }
                    MoveModeEnum.Motorcycle -> {
                        AppLogger.tag("SettingsDataStore")
                        AppLogger.d("updateMaxSpeedMotorcycle $speedValue")
                        getSettingsDataStore2(AppUtils.getBaseApplication()).edit(UpdateMaxSpeedMotorcycleAction(speedValue, null))
                    }
                    else -> {
                        AppLogger.tag("SettingsDataStore")
                        AppLogger.d("updateMaxSpeedCar $speedValue")
                        getSettingsDataStore2(AppUtils.getBaseApplication()).edit(UpdateMaxSpeedCarAction(speedValue, null))
                    }
                }

                dismiss()
            }
        }
        // The stored value for the current mode, compared with the presets below to pick the
        // option to preselect.
        val index = when(moveMode){
            MoveModeEnum.Cycling -> AppUtils.settings.bicycleMaxSpeed
            MoveModeEnum.Motorcycle -> AppUtils.settings.motorcycleMaxSpeed
            else -> AppUtils.settings.carMaxSpeed
        }
        when(moveMode) {
            MoveModeEnum.Cycling -> {
                binding.firstText.text= AppUtils.formatSpeed(60)
                binding.secondText.text = AppUtils.formatSpeed(80)
                binding.thirdText.text = AppUtils.formatSpeed(100)
                binding.fourthText.text = AppUtils.formatSpeed(120)
                // Any stored value outside the first three presets selects the fourth option; for
                // example, a stored 90 selects 120.
                setSelectedIndex(
                    when (index) {
                        60 -> 0
                        80 -> 1
                        100 -> 2
                        else -> 3
                    }
                )
            }
            MoveModeEnum.Motorcycle -> {
                binding.firstText.text = AppUtils.formatSpeed(100)
                binding.secondText.text = AppUtils.formatSpeed(150)
                binding.thirdText.text = AppUtils.formatSpeed(200)
                binding.fourthText.text = AppUtils.formatSpeed(300)

                setSelectedIndex(
                    when (index) {
                        100 -> 0
                        150 -> 1
                        200 -> 2
                        else -> 3
                    }
                )
            }
            else -> {
                binding.firstText.text=AppUtils.formatSpeed(200)
                binding.secondText.text= AppUtils.formatSpeed(240)
                binding.thirdText.text= AppUtils.formatSpeed(300)
                binding.fourthText.text=AppUtils.formatSpeed(400)

                setSelectedIndex(
                    when (index) {
                        200 -> 0
                        240 -> 1
                        300 -> 2
                        else -> 3
                    }
                )
            }
        }

        // Each option's handler carries its position, so tapping the third text calls
        // setSelectedIndex(2).
        arrayOf(
            binding.firstText,
            binding.secondText,
            binding.thirdText,
            binding.fourthText, )
            .forEachIndexed { index,it -> it.setOnClickDebounced(SpeedClickHandler(this, index)) }

        val wlp = getWindow()?.attributes
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        getWindow()?.setAttributes(wlp)
    }

    /**
     * Evaluated on each read, but the lazy delegate runs the initializer only once.
     */
    val moveMode: MoveModeEnum
        get() = moveModeValue as MoveModeEnum

    /**
     * Marks exactly one of the four texts as selected. An index outside 0..3 still updates
     * selectedIndex but clears the selection on every view.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        val views = arrayOf(
            binding.firstText,
            binding.secondText,
            binding.thirdText,
            binding.fourthText, )
        views.forEachIndexed {
                i,
            view -> view.isSelected = i == index }
    }
}
