/*
 * Passes billing readiness straight to the callback on the calling thread; init failures are only
 * logged and never reach the callback.
 */
package app.billing

import app.iap.BillingInitListener
import logging.AppLogger

class BillingResultCallback(@JvmField val callback: InitResultCallback) : BillingInitListener {

    override fun onBillingReady(success: Boolean) {
        callback.invoke(success)
    }

    override fun onInitFailed(message: String?) {
        AppLogger.tag("Billing")
        AppLogger.log("initFailed: $message")
    }
}
