package app.iap

/** Told when the billing client is ready (or not) for a request, or could not connect. */
interface BillingInitListener {
    fun onBillingReady(success: Boolean)

    fun onInitFailed(message: String?)
}
