/*
 * Final guide screen for trying the voice: the test button speaks a sample through
 * TtsTestClickListener, close goes back through BackPressClickListener, and progressBar gets a
 * NoOpClickListener. Views are cached in viewCache6 until onDestroyView clears them.
 */
package app.galvidex

import android.view.View
import android.widget.TextView
import app.ui2.NoOpClickListener
import speedometer.gpsspeedometer.gps.odometer.speed.R

public class TtsTestFragment : BaseTtsFragment() {
    private val viewCache6 = LinkedHashMap<Int, View>()

    override public fun getLayout(): Int {
        return R.layout.fragment_test_tts
    }

    override public fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override public fun clearViewCache() {
        viewCache6.clear()
    }

    override public fun setupViews() {

        // The !! throws if the layout has no test view.
        getCachedView(R.id.test)!!.setOnClickListener(TtsTestClickListener(this,))

        (getCachedView(R.id.close) as TextView).setOnClickListener(BackPressClickListener(this,))

        // Unlike test and close, progressBar may be absent: ?. skips it instead of throwing.
        getCachedView(R.id.progressBar)?.setOnClickListener(NoOpClickListener())
    }

    fun getCachedView(resId: Int): View? {
        var v = viewCache6[resId]
        if (v == null) {
            val root = getView()
            if (root != null) {
                v = root.findViewById(resId)
                if (v != null) {
                    viewCache6[resId] = v
                }
            }
        }
        return v
    }
}
