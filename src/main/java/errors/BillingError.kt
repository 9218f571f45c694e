package errors

/**
 * A failed billing step: code 3 billing could not connect, 5 the purchase failed; message is
 * Play's "code # debug message".
 */
class BillingError(@JvmField val code: Int, @JvmField val message: String?)
