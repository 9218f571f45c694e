package app.purchase

import com.android.billingclient.api.ProductDetails

/**
 * A product's details from Play, with the offers in the form the purchase report reads them:
 * subscription offers with their price phases, or the one-time offer.
 */
class ProductInfo(@JvmField val details: ProductDetails) {

    /** One price phase of an offer. */
    class PricePhase(
        @JvmField val priceMicros: Long,
        @JvmField val currencyCode: String,
        @JvmField val formattedPrice: String,
        @JvmField val billingPeriod: String
    )

    /** The phases of one subscription offer, in billing order. */
    class Phases(@JvmField val phaseList: List<PricePhase>)

    /** One subscription offer (a base plan, or an offer on it). */
    class SubscriptionOffer(
        @JvmField val offerId: String?,
        @JvmField val offerTags: List<String>,
        @JvmField val phases: Phases
    )

    /** The single offer of a one-time product. */
    class OneTimeOffer(
        @JvmField val priceMicros: Long,
        @JvmField val currencyCode: String,
        @JvmField val formattedPrice: String
    )

    val productId: String
        get() = details.productId

    /** "subs" or "inapp". */
    val productType: String
        get() = details.productType

    /** Play's own subscription offers; null for a one-time product. */
    val subscriptionOfferDetails: List<ProductDetails.SubscriptionOfferDetails>?
        get() = details.subscriptionOfferDetails

    val subscriptionOffers: List<SubscriptionOffer>?
        get() = details.subscriptionOfferDetails?.map { offer ->
            SubscriptionOffer(
                offer.offerId,
                offer.offerTags,
                Phases(offer.pricingPhases.pricingPhaseList.map { phase ->
                    PricePhase(phase.priceAmountMicros, phase.priceCurrencyCode, phase.formattedPrice, phase.billingPeriod)
                })
            )
        }

    fun oneTimeOffer(): OneTimeOffer? {
        val offer = details.oneTimePurchaseOfferDetails ?: return null
        return OneTimeOffer(offer.priceAmountMicros, offer.priceCurrencyCode, offer.formattedPrice)
    }
}
