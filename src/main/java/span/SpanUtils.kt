package span

import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** Clickable words in the purchase screens' agreement texts. */
object SpanUtils {

    /**
     * Makes the first occurrence of text in spannable clickable: onClick runs on a tap, style
     * paints the word (colour, underline). Nothing happens when text is not found.
     */
    @JvmStatic
    fun setClickableSpan(
        spannable: Spannable,
        text: String,
        onClick: (View) -> Unit,
        style: (TextPaint) -> Unit
    ) {
        if (text.isEmpty()) return
        val start = spannable.indexOf(text)
        if (start < 0) return
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick(widget)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    style(ds)
                }
            },
            start,
            start + text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
