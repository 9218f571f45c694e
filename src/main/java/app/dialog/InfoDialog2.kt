/*
 * An information dialog inflated from InfoLayoutBinding, with a dark navigation bar and its round
 * settings button filled with the current icon colour.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import speedometer.gpsspeedometer.gps.odometer.speed.R
import app.compat2.ColorCompat
import app.handlers.ToggleClickListener
import app.databinding.InfoLayoutBinding
import app.iap.IconResources
import app.listeners.MultiClickListener

class InfoDialog2(context: Context) : BaseDialog(context) {

    init {
        with(InfoLayoutBinding.inflate(LayoutInflater.from(context))) {
            // Written through window?, so the colour is skipped if the dialog has no window.
            window?.navigationBarColor = ColorCompat.getColor(context, R.color.color_151414)
            setContentView(root)
            // The binding's views are nullable here, so each setup step is skipped when its view
            // is absent from the layout.
            settingsRound?.roundDelegate?.setSolidColor(ColorCompat.getColor(context, IconResources.getCurrentIcon()))
            // Both listeners receive the same kind 2 together with this dialog.
            settingsClose?.setOnClickListener(ToggleClickListener(this@InfoDialog2, 2))
            settingsRound?.setOnClickListener(MultiClickListener(this@InfoDialog2, 2))
        }
    }
}
