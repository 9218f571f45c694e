/*
 * Guide screen offering a choice: the "later" button closes the whole guide through
 * FinishClickListener, and toptv gets a ToggleClickListener. Looked-up views are cached in
 * viewCache4 and dropped in onDestroyView.
 */
package app.galvidex

import android.view.View
import android.widget.TextView
import app.handlers.ToggleClickListener
import speedometer.gpsspeedometer.gps.odometer.speed.R

public class TtsChoiceFragment : BaseTtsFragment() {
    private val viewCache4 = LinkedHashMap<Int, View>()

    override public fun getLayout(): Int {
        return R.layout.fragment_tts_choice
    }

    override public fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override public fun clearViewCache() {
        viewCache4.clear()
    }

    override public fun setupViews() {

        (getCachedView(R.id.later) as TextView).setOnClickListener(FinishClickListener(this,))

        // The !! throws if toptv is missing, just as the cast on the line above throws for a
        // missing "later" view.
        getCachedView(R.id.toptv)!!.setOnClickListener(ToggleClickListener(this, 1))
    }

    fun getCachedView(resId: Int): View? {
        var v = viewCache4[resId]
        if (v == null) {
            val root = getView()
            if (root != null) {
                v = root.findViewById(resId)
                if (v != null) {
                    viewCache4[resId] = v
                }
            }
        }
        return v
    }

}
