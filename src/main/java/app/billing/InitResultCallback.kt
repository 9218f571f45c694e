package app.billing

/** Told whether the billing client became ready (BillingResultCallback). */
typealias InitResultCallback = (Boolean) -> Unit
