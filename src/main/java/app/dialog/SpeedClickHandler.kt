package app.dialog

import android.widget.TextView

/**
 * Each instance holds a fixed option index, so each speed view selects its own slot.
 */
class SpeedClickHandler(val dialog: DialogSetMaxSpeed, val index: Int) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        dialog.setSelectedIndex(index)
    }
}
