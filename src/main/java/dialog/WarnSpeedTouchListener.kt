package dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.dialog.WarnSpeedDialog

/**
 * Touch listener of the speed input in the speed-limit dialog: a tap focuses the input, puts the
 * cursor after the digits and opens the keyboard. The touch is not consumed, so the input still
 * handles it as usual.
 */
class WarnSpeedTouchListener(private val dialog: WarnSpeedDialog) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && v is EditText) {
            v.requestFocus()
            v.setSelection(v.text?.length ?: 0)
            val imm = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
        }
        return false
    }
}
