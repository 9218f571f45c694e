/*
 * Debug dialog that reads a speed and an altitude from two text fields. On confirm, it launches
 * DebugSpeedDialogSureJob through CoroutineBridge in the DebugActivity's lifecycle scope. Callers
 * assign the input views, buttons and presenter as public fields; until these are set, no click
 * matches and the dialog just dismisses.
 */
package app.dialog

import app.presenter.DialogPresenter
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.coroutines3.DebugSpeedDialogSureJob
import app.coroutines2.CoroutineBridge
import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugActivity
import app.iap.IconResources
import app.util.LazyClickListener

class MileageDialog(context: Context) : BaseDialog2(context), LazyClickListener {
    var speedInput: TextView? = null
    var altSpeedInput: TextView? = null
    var confirmButton: TextView? = null
    var cancelButton: View? = null

    var presenter: DialogPresenter? = null

    override fun onClick(view: View) {
        super.onClick(view)
    }

    override fun onLazyClick(v: View) {
        when (v) {
            confirmButton -> {
                // Empty or non-numeric input falls back to 30 for either value; for example, "45"
                // and "abc" give speed 45 and altitude 30. Without a presenter, nothing is
                // launched.
                presenter?.let { presenter ->
                    val speed = speedInput?.text?.toString()
                        ?.let { it.toIntOrNull() }
                        ?: 30
                    val altitude = altSpeedInput?.text
                        ?.let { it.toString().toIntOrNull() }
                        ?: 30

                    CoroutineBridge.launchCoroutine(
                        (presenter.source as DebugActivity).lifecycleScope, null, { DebugSpeedDialogSureJob(speed, altitude).run() },
                        3
                    )
                }
            }

            cancelButton -> {
            }
        }

        dismiss()
    }

    override fun show() {
        // 在对话框显示前确保背景色正确设置
        confirmButton?.background?.setTint(
            ContextCompat.getColor(
                context, IconResources.getCurrentIcon())
        )
        super.show()
    }
}
