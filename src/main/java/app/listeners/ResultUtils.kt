package app.listeners

import android.view.View
import android.widget.EditText

/**
 * An input field with a clear button: [fadeView] (the button) shows only while [inputText]
 * holds text. ActionClickListener kind 0 clears the text and calls [refresh]; the button fades
 * through AnimationUpdateListener kind 0.
 */
class ResultUtils(@JvmField val inputText: EditText, @JvmField val fadeView: View) {

    /** Shows the clear button when there is text, hides it otherwise. */
    fun refresh() {
        val hasText = !inputText.text.isNullOrEmpty()
        fadeView.visibility = if (hasText) View.VISIBLE else View.GONE
        if (hasText) fadeView.alpha = 1f
    }
}
