package consent

import android.content.Context
import app.consent.ConsentHolder
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import logging.AppLogger

/**
 * Dismiss side of the consent form MainActivity shows. Once the form is closed, with or without an
 * error, the listeners waiting on consent are released, since the consent step is over.
 */
class ConsentDismissListener(
    private val holder: ConsentHolder,
    private val context: Context,
) : ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(error: FormError?) {
        if (error != null) {
            AppLogger.log("ConsentManager FormError:" + error.message)
        }
        AppLogger.log("ConsentManager form dismissed, status=${holder.consentInfo?.consentStatus}")
        holder.callback?.releaseAll()
    }
}
