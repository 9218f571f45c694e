/*
 * A function object that runs one of four actions, chosen by kind, on a cast target. Kind 0
 * refreshes a Presenter. Kind 1 builds and shows a guide bubble dialog for a
 * SettingsSpeedLimitView. Kind 2 calls a function with no arguments. Any other kind logs analytics
 * for a PermissionBottomDialog after a permission result arrives. The bubble text names the
 * current move mode and its total mileage, and both phrases are highlighted.
 */
package app.ui2

import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui2.Presenter
import app.util.AppUtils
import app.util.Analytics
import app.compat2.ColorCompat
import app.location3.SpeedFormatter
import app.datastore2.AppPreferences
import app.theme.ThemeColors
import speedometer.gpsspeedometer.gps.odometer.speed.R
import app.dialog.PermissionBottomDialog
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.view.SettingsSpeedLimitView
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundConstraintLayout
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundTextView
import java.util.Locale

class DialogFunction(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> (target as Presenter).refresh()
            1 -> {
                val view = target as SettingsSpeedLimitView
                val dialogBuilder = AlertDialog.Builder(view.getContext())
                dialogBuilder.setCancelable(true)
                val dialog = dialogBuilder.create()
                val root = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_guide_bubble, null, false)
                // Each required child is looked up by ID, and a missing child throws an error that
                // names its resource. The links view is only checked for presence and is not kept.
                val closeButton = root.findViewById<DJRoundTextView>(R.id.button)
                    ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.button))
                val title = root.findViewById<TextView>(R.id.title)
                    ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.title))
                val content = root.findViewById<TextView>(R.id.content)
                    ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.content))
                root.findViewById<TextView>(R.id.links)
                    ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.links))
                val finishButton = root.findViewById<DJRoundTextView>(R.id.finish)
                    ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.finish))
                val newRoot = root as DJRoundConstraintLayout
                val moveMode = AppUtils.settings.moveMode
                // Cycling and Motorcycle have their own strings; every other move mode reads as
                // vehicle.
                val getScnario = when {
                    moveMode == MoveModeEnum.Cycling -> view.getContext().getString(R.string.bicycle)
                    moveMode == MoveModeEnum.Motorcycle -> view.getContext().getString(R.string.motorcycle)
                    else -> view.getContext().getString(R.string.vehicle)
                }
                val unit = AppPreferences.instance.getTotalMillage(AppUtils.settings.moveMode)

                // A stored total of zero or less gives 0. A positive total goes through
                // SpeedFormatter.formatSpeed for the chosen unit and is then rounded down, so 12.7
                // becomes 12.
                val millage = if (unit > 0.0f) {
                    Math.floor(SpeedFormatter.formatSpeed(AppUtils.settings.speedUnit, unit).toDouble()).toInt()
                } else 0
                val totalMillage = maxOf(millage, 0)
                // Totals up to 999999 are zero-padded to six digits, so 42 becomes 000042. Larger
                // totals print as they are, and if formatting throws, the plain number is used.
                val millageFormatted = if (totalMillage > 999999) {
                    totalMillage.toString()
                } else {
                    try {
                        String.format(Locale.ENGLISH, "%06d", totalMillage)
                    } catch (_: Exception) { totalMillage.toString() }
                }
                val distanceText = "$millageFormatted ${AppUtils.settings.speedUnit.getDistanceUnit()}"
                val contentSrc = view.getContext().getString(R.string.guide_bubble_content, getScnario, distanceText)
                // Both the move-mode word and the distance text are coloured with the theme
                // highlight colour inside the content string.
                val contentSpannable = AppUtils.highlightKeywords(contentSrc, view.getContext(), listOf(getScnario, distanceText), ColorCompat.getColor(view.getContext(), ThemeColors.highlight()))
                val linksSrc = view.getContext().getString(R.string.wanting_to_find_your_real_speed)
                // The highlighted bubble text goes into the title view, and the real-speed prompt
                // goes into the content view.
                title.text = contentSpannable
                content.text = linksSrc
                // finish confirms the reset (PairClickListener kind 0); the other button only
                // closes the dialog.
                finishButton.setOnClickListener(PairClickListener(0, view, dialog))
                closeButton.setOnClickListener { dialog.dismiss() }
                val padding = view.getResources().getDimensionPixelSize(R.dimen.dp15)
                // custom view with horizontal spacing only
                dialog.setView(newRoot, padding, 0, padding, 0)
                dialog.show()
                // After show(), the window width is set to -1 (MATCH_PARENT) and the height to -2
                // (WRAP_CONTENT). The transparent background leaves only the rounded layout
                // visible.
                val lp = dialog.getWindow()?.getAttributes()
                if (lp != null) {
                    lp.width = -1
                    lp.height = -2
                    dialog.getWindow()?.setAttributes(lp)
                }
                val w = dialog.getWindow()
                w?.setBackgroundDrawableResource(android.R.color.transparent)
            }
            2 -> (target as Function0<*>).invoke()
            else -> {
                // Nothing is logged when no battery result is recorded (-1) or when the result is
                // not true. Result 0 logs the battery events, 1 logs the autostart events, and any
                // other value logs nothing.
                val isGranted = arg as Boolean?
                val dialog = target as PermissionBottomDialog
                if (dialog.lastBatteryResult == -1) return
                if (isGranted != true) return
                when (dialog.lastBatteryResult) {
                    0 -> {
                        Analytics.logFirstTime("battery_web_show_first")
                        Analytics.logEvent("permission_process", "battery_web_show")
                    }
                    1 -> {
                        Analytics.logFirstTime("autostart_web_show_first")
                        Analytics.logEvent("permission_process", "autostart_web_show")
                    }
                }
            }
        }
    }
}
