package app.dialog

import android.os.Handler
import android.os.Looper
import android.widget.PopupWindow

/**
 * Lets [popup] show again once it is closed. The flag comes back a little after the dismissal, so
 * the touch on the anchor that closed the popup does not open it again at once.
 */
class PopupDismissListener(private val popup: AnchoredPopup) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        Handler(Looper.getMainLooper()).postDelayed({ popup.dropDownEnabled = true }, REENABLE_DELAY_MS)
    }

    companion object {
        private const val REENABLE_DELAY_MS = 300L
    }
}
