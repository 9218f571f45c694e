/*
 * A BaseDialog with no behaviour of its own; a null context throws NullPointerException at once.
 */
package app.dialog

import android.content.Context

class DefaultDialog @JvmOverloads constructor(context: Context? = null) : BaseDialog(
    if (context == null) throw NullPointerException() else context
)
