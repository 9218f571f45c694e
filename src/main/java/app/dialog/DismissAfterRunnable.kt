/*
 * Same order as DismissAfterCallback, but for a plain lambda: the action runs, then the dialog is
 * dismissed.
 */
package app.dialog

import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundTextView

internal class DismissAfterRunnable(
    private val action: () -> Unit,
    private val dialog: DefaultDialog
) : Function1<DJRoundTextView, Unit> {

    override fun invoke(v: DJRoundTextView) {
        action()
        dialog.dismiss()
    }
}
