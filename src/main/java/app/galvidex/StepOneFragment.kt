/*
 * Opening guide step: it sets the step label to "1/2" and attaches an ActionClickListener to the
 * next button. Views found by getCachedView are kept in viewCache3, and onDestroyView clears them
 * because they belong to a view hierarchy that is being discarded.
 */
package app.galvidex

import android.view.View
import android.widget.TextView
import app.listeners.ActionClickListener
import speedometer.gpsspeedometer.gps.odometer.speed.R

public class StepOneFragment : BaseTtsFragment() {
    private val viewCache3 = LinkedHashMap<Int, View>()

    override public fun getLayout(): Int {
        return R.layout.fragment_step_one
    }

    override public fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override public fun clearViewCache() {
        viewCache3.clear()
    }

    override public fun setupViews() {
        (getCachedView(R.id.text1) as TextView).text = resources.getString(R.string.tts_current_step, "1/2")

        (getCachedView(R.id.next) as TextView).setOnClickListener(ActionClickListener(this, 1))
    }

    /**
     * Null results, from a missing view or an unknown id, are not cached, so later calls search
     * again.
     */
    fun getCachedView(resId: Int): View? {
        var v = viewCache3[resId]
        if (v == null) {
            val root = getView()
            if (root != null) {
                v = root.findViewById(resId)
                if (v != null) {
                    viewCache3[resId] = v
                }
            }
        }
        return v
    }
}
