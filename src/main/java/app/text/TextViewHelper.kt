package app.text

import android.widget.TextView

/**
 * Collects a text, its colour and the space above and below it for one TextView, and applies them
 * all at once in commit(). Values left unset keep what the view already has.
 */
class TextViewHelper private constructor(private val textView: TextView) {

    private var text: CharSequence? = null

    /** Text colour as a colour int; null keeps the view's colour. */
    var textColor: Int? = null

    /** Top padding in pixels; null keeps the view's padding. */
    var topSpacing: Int? = null

    /** Bottom padding in pixels; null keeps the view's padding. */
    var bottomSpacing: Int? = null

    fun setText(text: CharSequence) {
        this.text = text
    }

    /** Applies the collected values to the view. */
    fun commit() {
        text?.let { textView.text = it }
        textColor?.let { textView.setTextColor(it) }
        textView.setPaddingRelative(
            textView.paddingStart,
            topSpacing ?: textView.paddingTop,
            textView.paddingEnd,
            bottomSpacing ?: textView.paddingBottom
        )
    }

    companion object {
        @JvmStatic
        fun of(textView: TextView): TextViewHelper = TextViewHelper(textView)
    }
}
