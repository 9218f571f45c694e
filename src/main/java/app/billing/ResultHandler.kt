package app.billing

/**
 * Why a purchase attempt stopped before the billing flow: code 1 no network, 2 product details
 * not loaded, 3 billing could not connect, 4 the flow could not be started; message says the
 * same in words.
 */
data class ResultHandler(val code: Int, val message: String)
