package billing

/** One-time products the lifetime paywalls sell. */
enum class IapProduct(val productId: String) {
    /** Lifetime access at the discount price. */
    LifetimeDiscount("speedometer.lifetime.discount")
}
