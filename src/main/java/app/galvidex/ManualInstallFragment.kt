/*
 * First guide step when the engine must be installed by hand: it shows "1/2", turns the bold parts
 * of an instruction string into colored, underlined link text, and wires that text and the "later"
 * button to click listeners. Looked-up views are cached in viewCache5.
 */
package app.galvidex

import android.text.Html
import android.view.View
import android.widget.TextView
import app.listeners.MultiClickListener
import speedometer.gpsspeedometer.gps.odometer.speed.R

public class ManualInstallFragment : BaseTtsFragment() {
    private val viewCache5 = LinkedHashMap<Int, View>()

    override public fun getLayout(): Int {
        return R.layout.fragment_manual_step
    }

    override public fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override public fun clearViewCache() {
        viewCache5.clear()
    }

    override public fun setupViews() {
        (getCachedView(R.id.text1) as TextView).text = resources.getString(R.string.tts_current_step, "1/2")

        val in_installtxt = getString(R.string.continue_installation_manually)
        // For example, "tap <b>here</b>" becomes "tap <font color=...><u>here</u></font>", which
        // Html.fromHtml renders underlined.
        val out_installtxt = in_installtxt
            .replace("<b>", "<font color='#004AFF'><u>")
            .replace("</b>", "</u></font>")
        (getCachedView(R.id.sitext) as TextView).text = Html.fromHtml(out_installtxt)

        (getCachedView(R.id.later) as TextView).setOnClickListener(MultiClickListener(this, 1))

        (getCachedView(R.id.sitext) as TextView).setOnClickListener(SwitchClickListener(this, 0))
    }

    fun getCachedView(resId: Int): View? {
        var v = viewCache5[resId]
        if (v == null) {
            val root = getView()
            if (root != null) {
                v = root.findViewById(resId)
                if (v != null) {
                    viewCache5[resId] = v
                }
            }
        }
        return v
    }
}
