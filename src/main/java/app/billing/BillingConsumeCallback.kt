/*
 * Consume listener that only logs failures under the Billing tag; on success it hands a
 * MainThreadContextTask, built with the context and id 0, to the main thread.
 */
package app.billing

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.iap.ConsumeListener
import logging.AppLogger

class BillingConsumeCallback(@JvmField val context: Context) : ConsumeListener {

    override fun onConsumeFailed(message: String?) {
        AppLogger.tag("Billing")
        AppLogger.log("onConsumeFailed: $message")
    }

    override fun onConsumed() {
        Handler(Looper.getMainLooper()).post(MainThreadContextTask(context, 0))
    }

    override fun onSetupFailed(message: String?) {
        AppLogger.tag("Billing")
        AppLogger.log("initFailed: $message")
    }
}
