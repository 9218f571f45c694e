package consent

import android.content.Context
import app.consent.ConsentHolder
import app.iap.WeakListenerList
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import logging.AppLogger

/**
 * Success side of the splash's consent-information request. When a consent form is available it
 * is loaded and kept in the holder; otherwise, or when loading fails, the waiting listeners are
 * released, since no form will come.
 */
class ConsentInfoSuccessListener(
    private val holder: ConsentHolder,
    private val context: Context,
    private val listeners: WeakListenerList?,
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {

    override fun onConsentInfoUpdateSuccess() {
        val info = holder.consentInfo
        AppLogger.log("ConsentManager info updated, status=${info?.consentStatus}")
        if (info == null || !info.isConsentFormAvailable) {
            listeners?.releaseAll()
            return
        }
        UserMessagingPlatform.loadConsentForm(
            context,
            { form -> holder.consentForm = form },
            { error ->
                AppLogger.log("ConsentManager FormError:" + error.message)
                listeners?.releaseAll()
            }
        )
    }
}
