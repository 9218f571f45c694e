/*
 * Second guide step, shown when voice data is missing. It sets the step label, names the device's
 * current language as colored, underlined link text inside a download prompt, and wires that text
 * and the "later" button to listeners. Views are looked up through getCachedView and kept in
 * viewCache8 until onDestroyView clears them.
 */
package app.galvidex

import android.text.Html
import android.view.View
import android.widget.TextView
import app.listeners.DialogClickListener
import app.ui2.MultiClickListener
import speedometer.gpsspeedometer.gps.odometer.speed.R

public class DataDownloadFragment : BaseTtsFragment() {
    private val viewCache8 = LinkedHashMap<Int, View>()


    public override fun getLayout(): Int {
        return R.layout.fragment_data_download
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    public override fun clearViewCache() {
        viewCache8.clear()
    }

    public override fun setupViews() {
        (getCachedView(R.id.text1) as TextView).text = resources.getString(R.string.tts_current_step, "2/2")

        if (isAdded) {
            val config = resources.configuration

            @Suppress("DEPRECATION")
            val currentLocale = config.locale

            // The text becomes "displayLanguage(displayCountry)", e.g. "English(United States)"
            // for en-US under an English default locale, or just "English" when the locale has no
            // country.
            if (currentLocale != null) {
                val out_installtxt = resources.getString(
                    R.string.download_voice_data_x,
                    "<font color='#004AFF'><u>" +
                            (if (currentLocale.displayCountry.length > 0) {
                                "${currentLocale.displayLanguage}(${currentLocale.displayCountry})"
                            } else {
                                currentLocale.displayLanguage
                            }) +
                            "</u></font>"
                )

                (getCachedView(R.id.datatext) as TextView).text = Html.fromHtml(out_installtxt)
            }

        }

        (getCachedView(R.id.datatext) as TextView).setOnClickListener(MultiClickListener(this, 1))


        (getCachedView(R.id.later) as TextView).setOnClickListener(DialogClickListener(this, 1))
    }

    /**
     * Returns the view for resId from viewCache8, or else finds it under the fragment's root and
     * caches it. It returns null before the view exists or for an id not in the layout, and null
     * results are not cached, so a later call searches again.
     */
    fun getCachedView(resId: Int): View? {
        var v = viewCache8[resId]
        if (v == null) {
            val root = getView()
            if (root != null) {
                v = root.findViewById(resId)
                if (v != null) {
                    viewCache8[resId] = v
                }
            }
        }
        return v
    }
}
