/*
 * First part of the guide's second step: it shows "2/2" in the step label, writes the device's
 * current language name into tsstext1 and attaches a ClickDispatcher to the next button. Views
 * come from getCachedView, which caches lookups in viewCache7 until onDestroyView clears it.
 */
package app.galvidex

import android.view.View
import android.widget.TextView
import app.ui2.ClickDispatcher
import speedometer.gpsspeedometer.gps.odometer.speed.R

public class LanguageStepFragment : BaseTtsFragment() {
    private val viewCache7 = LinkedHashMap<Int, View>()

    override public fun getLayout(): Int {
        return R.layout.fragment_language_step
    }

    override public fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override public fun clearViewCache() {
        viewCache7.clear()
    }

    /**
     * This runs from onActivityCreated, after the view exists. The TextView casts throw if an id
     * is missing from the layout.
     */
    override public fun setupViews() {
        (getCachedView(R.id.text1) as TextView).text = resources.getString(R.string.tts_current_step, "2/2")

        if (isAdded) {

            val config = resources.configuration

            @Suppress("DEPRECATION")
            val currentLocale = config.locale
            // For en-US under an English default locale this shows "English(United States)"; a
            // locale with no country shows only "English".
            if (currentLocale != null) {
                (getCachedView(R.id.tsstext1) as TextView).text =
                    if (currentLocale.displayCountry.length > 0) {
                        "${currentLocale.displayLanguage}(${currentLocale.displayCountry})"
                    } else {
                        currentLocale.displayLanguage
                    }
            }
        }


        (getCachedView(R.id.next) as TextView).setOnClickListener(ClickDispatcher(this, 1))
    }

    fun getCachedView(resId: Int): View? {
        var v = viewCache7[resId]
        if (v == null) {
            val root = getView()
            if (root != null) {
                v = root.findViewById(resId)
                if (v != null) {
                    viewCache7[resId] = v
                }
            }
        }
        return v
    }
}
