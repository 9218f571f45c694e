package billing

/**
 * The plans the purchase screens offer: the product to buy and the subscription offer (by its
 * offer id or tag) to buy it with; null buys the base plan.
 */
enum class Plan(val productId: String, val offerId: String?) {
    /** Monthly subscription with the monthly discount offer. */
    Monthly("monthly_premium_with_discount", "monthly-discount"),

    /** Monthly subscription with the first-month discount offer. */
    Premium("speedometer.monthly.premium", "first-month-discount"),

    /** Yearly subscription with its free-trial offer. */
    Yearly("speedometer.yearly.premium", "yearly-3d-free-trial"),

    /** One-time lifetime purchase. */
    LifetimePlan("speedometer.lifetime", null)
}
