/*
 * Handles the submit click on a rating dialog. It marks the host as submitted, dismisses the
 * dialog, then branches on the star rating. Ratings above four open the market URL, preferring the
 * Play Store app, and then launch a follow-up coroutine when a lifecycle owner is found. Lower
 * ratings open FeedbackActivity and set a preference flag recording that feedback came from the
 * rate dialog.
 */
package app.rating

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.rate.config.RateSettings
import app.coroutines2.CoroutineBridge
import app.datastore2.AppPreferences
import app.rate.RateEventLogger
import app.rate.RateUsCoroutine
import app.utils.CompatUtils
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity

class RatingClickListener(
    private val host: RatingDialog,
    private val info: RateSettings,
    private val context: Context,
    private val prefs: RateEventLogger
) : View.OnClickListener {
    override fun onClick(view: View?) {
        host.ratingSubmitted = true
        // host.dialog must already be set, or this throws NullPointerException.
        host.dialog!!.dismiss()
        // High ratings open the store page, the rest open feedback
        if (host.starRating > 4) {
            val ctx = context
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(info.marketUrl))
                if (!TextUtils.isEmpty("com.android.vending")) {
                    intent.setPackage("com.android.vending")
                }
                ctx.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // The retry drops the package restriction so any app handling the URL can open it.
                // Failures here are only logged.
                try {
                    val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(info.marketUrl))
                    fallbackIntent.addFlags(0x10000000)
                    ctx.startActivity(fallbackIntent)
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }

            // The owner is taken from the logger's lifecycleOwner, or else from the helper context
            // if that context is a LifecycleOwner. With neither, no coroutine starts.
            val owner = prefs.lifecycleOwner ?: (prefs.helper.context as? androidx.lifecycle.LifecycleOwner)
            if (owner != null) {
                val scope = CompatUtils.getLifecycleScope(owner)
                CoroutineBridge.launchCoroutine(scope, null, RateUsCoroutine(2, null), 3)
            }
            val dialog = host.dialog
            if (dialog != null && dialog.isShowing) {
                host.dialog!!.dismiss()
            }
        } else {
            val feedbackContext = prefs.helper.context
            feedbackContext.startActivity(Intent(feedbackContext, FeedbackActivity::class.java))
            AppPreferences.goToFeedbackFromRateDialog = true
        }
    }
}
