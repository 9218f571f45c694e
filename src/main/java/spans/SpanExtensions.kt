package spans

import android.text.Spannable
import android.text.TextPaint
import android.view.View
import span.SpanUtils

/** Makes the first occurrence of text clickable (onClick) and styled (style); see SpanUtils. */
fun Spannable.replaceSpan(text: String, onClick: (View) -> Unit, style: (TextPaint) -> Unit) {
    SpanUtils.setClickableSpan(this, text, onClick, style)
}
