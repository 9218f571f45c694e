/*
 * Click callback that selects a fixed option index in DialogSetMaxSpeed.
 */
package app.dialog

import android.view.View

class SpeedClickHandler(val dialog: DialogSetMaxSpeed, val index: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.setSelectedIndex(index)
    }
}
