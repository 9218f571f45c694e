/*
 * Reads the referrer from a provider app, caches and persists it, and when it passes
 * isValidReferrer marks the install with code 3, which saveReferrer later leaves unchanged; a null
 * query result is kept as empty text.
 */
package app.attribution

import android.content.Context
import app.ads.decode
import app.ads.isValidReferrer

class ReferrerFetchTask(private val context: Context) : () -> Unit {

    override fun invoke() {
        val referrerResult = ReferrerProviderReader().queryReferrer(context, ReferrerTracker.referrerKey)
        ReferrerTracker.installReferrer = referrerResult ?: ""
        val referrer = ReferrerTracker.installReferrer
        ReferrerTracker.editor(context).putString("".decode(""), referrer).apply()
        val installClassification = referrer.isValidReferrer()
        if (installClassification) {
            ReferrerTracker.cacheLazy.value.track(3, referrer, 1)
            ReferrerTracker.sourceCode = 3
            ReferrerTracker.editor(context).putInt("".decode(""), 3).apply()
        }
        DeviceInfo.putReferrer(ReferrerTracker.previousReferrer, referrer)
    }
}
