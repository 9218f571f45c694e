/*
 * Click handler for a DJRoundTextView that runs the ActionFunction first and only then dismisses
 * the DefaultDialog.
 */
package app.dialog

import app.database.ActionFunction
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundTextView

internal class DismissAfterCallback(
    private val action: ActionFunction,
    private val dialog: DefaultDialog
) : Function1<DJRoundTextView, Unit> {

    override fun invoke(view: DJRoundTextView) {
        action()
        dialog.dismiss()
    }
}
