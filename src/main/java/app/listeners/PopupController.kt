package app.listeners

import android.view.View
import android.widget.PopupWindow

/**
 * Opens and closes [popup] below [anchor]. After each toggle a posted LayoutRunnable (kind 0)
 * reads whether the popup is showing and passes it to update, which marks the anchor selected
 * while the popup is open.
 */
class PopupController(@JvmField val anchor: View, window: PopupWindow) {
    @JvmField
    val popup = Popup(window)

    /** Whether the popup was showing at the last update. */
    @JvmField
    var showing = false

    fun togglePopup() {
        if (popup.isPopupShowing) {
            popup.window.dismiss()
        } else {
            popup.window.showAsDropDown(anchor)
        }
        anchor.post(LayoutRunnable(this, 0))
    }

    fun update(isShowing: Boolean) {
        anchor.isSelected = isShowing
    }

    class Popup(@JvmField val window: PopupWindow) {
        val isPopupShowing: Boolean
            get() = window.isShowing
    }
}
