/*
 * Lets the user pick the speed and distance unit among km/h, mph and knots. Tapping a unit view
 * calls selectUnit, which stores the choice and marks only the matching view as selected. The
 * confirm view logs the choice, passes unit to the listener and dismisses. The companion wraps the
 * dialog in a cancellable suspend call that turns those events into a return value.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import speedometer.gpsspeedometer.gps.odometer.speed.R
import app.compat2.ColorCompat
import app.databinding.UnitSelectBinding
import app.iap.IconResources
import app.util.Analytics
import app.util.LazyClickListener
import app.util.AppUtils
import app.datastore2.saveSpeedAndDistanceUnit
import androidx.activity.ComponentActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

class UnitSelectDialog(_context: Context) : BaseDialog(_context), LazyClickListener {
    val binding: UnitSelectBinding = UnitSelectBinding.inflate(LayoutInflater.from(context))
    var listener: OnUnitSelectedListener? = null
    /**
     * Declared lateinit but set to KMH in init, so reading it after construction never throws.
     */
    lateinit var unit: SpeedAndDistanceUnitEnum

    interface OnUnitSelectedListener {
        fun onUnitSelected(unit: SpeedAndDistanceUnitEnum)
    }

    init {
        setCanceledOnTouchOutside(false)
        window?.navigationBarColor = ColorCompat.getColor(context, R.color.color_151414)
        setContentView(binding.root)
        with(binding) {
            kmhText.setOnClickListener(this@UnitSelectDialog)
            mphText.setOnClickListener(this@UnitSelectDialog)
            knotText.setOnClickListener(this@UnitSelectDialog)
            confirmView.setOnClickListener(this@UnitSelectDialog)
        }

        with(binding) {
            // The kmh string is used as the format with speed_unit as its argument; this text does
            // not change when the selection changes.
            tipText.text =
                context.getString(R.string.kmh, context.resources.getString(R.string.speed_unit))
        }
        // Only the field is set here, so no view shows as selected until selectUnit is called.
        unit = SpeedAndDistanceUnitEnum.KMH
    }

    fun selectUnit(unit: SpeedAndDistanceUnitEnum) {
        this.unit = unit
        with(binding) {
            when (unit) {
                SpeedAndDistanceUnitEnum.KMH -> {
                    kmhText.isSelected = true
                    mphText.isSelected = false
                    knotText.isSelected = false
                }

                SpeedAndDistanceUnitEnum.MPH -> {
                    kmhText.isSelected = false
                    mphText.isSelected = true
                    knotText.isSelected = false
                }

                SpeedAndDistanceUnitEnum.KNOT -> {
                    kmhText.isSelected = false
                    mphText.isSelected = false
                    knotText.isSelected = true
                }
            }
        }
    }

    override fun show() {
        binding.confirmView.background?.setTint(ColorCompat.getColor(context, IconResources.getCurrentIcon()))
        super.show()
        Analytics.logFirstEvent("unit_show_first")
        Analytics.logEvent("permission_process", "unit_show")
    }

    /**
     * Back still closes the dialog, since only outside touches are disabled. It logs the current
     * unit but neither logs unit_done nor calls the listener.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Analytics.logEvent("permission_process", "unit_select_${unit.speedUnit}")
    }

    override fun onClick(v: View?) {
        LazyClickListener.Companion.onClick(this, v)
    }

    /**
     * unit changes only through selectUnit, so confirm reports the last tapped unit, or else the
     * preselected one or KMH.
     */
    override fun onLazyClick(v: View) {
        with(binding) {
            when (v) {
                kmhText -> selectUnit(SpeedAndDistanceUnitEnum.KMH)
                mphText -> selectUnit(SpeedAndDistanceUnitEnum.MPH)
                knotText -> selectUnit(SpeedAndDistanceUnitEnum.KNOT)
                confirmView -> {
                    // For example, after tapping mphText the event is "unit_select_" followed by
                    // MPH's speedUnit.
                    Analytics.logEvent("permission_process", "unit_select_${unit.speedUnit}")
                    Analytics.logEvent("permission_process", "unit_done")
                    Analytics.logFirstEvent("unit_done_first")
                    listener?.onUnitSelected(unit)
                    dismiss()
                }
            }
        }
    }

    companion object {
        /**
         * Shows the picker over activity with the stored unit selected, and suspends until it is
         * closed. A confirmed unit is saved as the speed unit and returned; closing it otherwise
         * returns null.
         */
        suspend fun showWithResult(activity: ComponentActivity): SpeedAndDistanceUnitEnum? {
            val chosen = suspendCancellableCoroutine<SpeedAndDistanceUnitEnum?> { continuation ->
                val dialog = UnitSelectDialog(activity)
                // result stays null unless confirm runs, so closing by back or by cancellation
                // makes the call return null.
                var result: SpeedAndDistanceUnitEnum? = null
                dialog.selectUnit(AppUtils.settings.speedUnit)
                dialog.listener = object : OnUnitSelectedListener {
                    override fun onUnitSelected(unit: SpeedAndDistanceUnitEnum) {
                        result = unit
                    }
                }
                // Every dismissal comes through here; after cancellation the continuation is no
                // longer active, so it is not resumed a second time.
                dialog.setOnDismissListener {
                    if (continuation.isActive) continuation.resume(result)
                }
                // Cancelling the caller's coroutine closes the dialog, so it does not stay on
                // screen after the call has ended.
                continuation.invokeOnCancellation { dialog.dismiss() }
                dialog.show()
            }
            // Only a confirmed unit is saved; null leaves the stored setting as it was.
            if (chosen != null) {
                saveSpeedAndDistanceUnit(chosen)
            }
            return chosen
        }
    }
}
