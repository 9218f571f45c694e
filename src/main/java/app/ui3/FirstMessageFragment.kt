/*
 * Builds a full-screen FrameLayout and, when AppState.current is null, centres a red 15sp TextView
 * in it that holds a Decoder.decode result. After the view exists, onViewCreated passes another
 * decoded text to AppState.messageHandler, if one is set, with false and the do-nothing NoOpAction
 * as its callback.
 */
package app.ui3

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import core.AppState
import text.Decoder

class FirstMessageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = FrameLayout(requireContext())
        layout.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // When a current state is set, the layout is returned empty and only the message below can
        // appear.
        if (AppState.current == null) {
            val textView = TextView(context)
            textView.text = textView.text
            textView.setTextColor(Color.RED)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            textView.gravity = Gravity.CENTER
            val textViewLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            textViewLayoutParams.gravity = Gravity.CENTER
            textView.text = Decoder.decode("", "")
            textView.layoutParams = textViewLayoutParams
            layout.addView(textView)
        }
        return layout
    }

    /**
     * This runs after onCreateView has returned the layout, so the message is shown whether or not
     * the text view was added; with no handler set, nothing is shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val messageHandler = AppState.messageHandler
        if (messageHandler != null) {
            messageHandler.show(Decoder.decode("", ""), false, NoOpAction)
        }
    }
}
