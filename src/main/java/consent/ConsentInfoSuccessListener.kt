package consent

import android.content.Context
import app.consent.ConsentHolder
import app.consent.ResourceStringProvider
import app.iap.WeakListenerList
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import logging.AppLogger

/**
 * Success side of the splash's consent-information request. When a consent form is available it
 * is loaded, kept in the holder and the waiting listeners are told (ResourceStringProvider);
 * otherwise, or when loading fails, they are released, since no form will come.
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
            ResourceStringProvider(holder, listeners),
            { error ->
                AppLogger.log("ConsentManager FormError:" + error.message)
                listeners?.releaseAll()
            }
        )
    }
}
