package policy

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.util.AdInitializer
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MyPolicyActivity
import java.util.Locale

/**
 * Opens the pages linked from the purchase screens in the in-app policy page (MyPolicyActivity):
 * the privacy policy and the terms of use.
 */
object PurchaseDetails {

    private const val TERMS_URL = "https://speedapp.example/terms.html"
    private const val FEEDBACK_EMAIL = "feedback@speedapp.example"

    /** The privacy policy (the address BaseApplication sets), titled title, its progress bar tinted color. */
    @JvmStatic
    fun openPolicy(context: Context, title: String, color: Int) {
        open(context, AdInitializer.privacyPolicyUrl, title, color)
    }

    /**
     * The terms of use in the app's language: the locale becomes a lang query such as
     * "?lang=en_US" (only the language without a country, no query without a language).
     */
    @JvmStatic
    fun openTerms(context: Context, title: String, color: Int) {
        val locale: Locale? = context.resources.configuration.locales.get(0)
        val langQuery = if (locale != null && !TextUtils.isEmpty(locale.language)) {
            val region = locale.country
            "?lang=" + (if (!TextUtils.isEmpty(region)) locale.language + "_" + region else locale.language)
        } else ""
        open(context, TERMS_URL + langQuery, title, color)
    }

    private fun open(context: Context, url: String, title: String, color: Int) {
        val intent = Intent(context, MyPolicyActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("color", color)
        intent.putExtra("email", FEEDBACK_EMAIL)
        intent.putExtra("title", title)
        intent.putExtra("dark", true)
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** The title of the privacy page. */
    @JvmStatic
    fun privacyTitle(context: Context): String = context.getString(R.string.policy_private)

    /** The title of the terms page. */
    @JvmStatic
    fun termsTitle(context: Context): String = context.getString(R.string.action_feedback)
}
