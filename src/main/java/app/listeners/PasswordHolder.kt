package app.listeners

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText

/**
 * A password field with a show/hide button: MultiClickListener kind 0 swaps the transformation of
 * [editText] and calls [refresh], which marks [toggleView] selected while the text is shown.
 */
class PasswordHolder(@JvmField val editText: EditText, @JvmField val toggleView: View) {

    fun refresh() {
        toggleView.isSelected = editText.transformationMethod !is PasswordTransformationMethod
    }
}
