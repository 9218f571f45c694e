/*
 * Abstract ConstraintLayout for title bars that reads the CommonAppBar styled attributes once,
 * during construction, into mutable fields for subclasses.
 */
package app.ui2

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.appdata.CommonAppBarAttrs

abstract class BaseTitleLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    var titleString: String? = ""
    var textBold: Boolean = false
    var textColor: Int = 0
    var iconDrawable: Drawable? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, CommonAppBarAttrs.CommonAppBar)
        // If the attribute is absent this is null, replacing the empty default.
        titleString = typedArray.getString(3)
        textBold = typedArray.getBoolean(1, false)
        // Without the attribute, the color falls back to an app color resource.
        textColor = typedArray.getColor(2, ContextCompat.getColor(context, 2131035086))
        iconDrawable = typedArray.getDrawable(0)
        typedArray.recycle()
    }
}
