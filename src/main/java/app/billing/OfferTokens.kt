package app.billing

import com.android.billingclient.api.ProductDetails

/** Picks the offer token a purchase flow is started with. */
object OfferTokens {

    @JvmStatic
    fun getInstance(): OfferTokens = this

    /**
     * The token of details' subscription offer whose offer id or tags match tag; without a match
     * the base plan's (the offer without an offer id). A one-time product has no offer token:
     * "" then. null when the subscription has no offers at all.
     */
    @JvmStatic
    fun resolve(details: ProductDetails, tag: String): String? {
        val offers = details.subscriptionOfferDetails ?: return ""
        val offer = offers.firstOrNull { tag.isNotEmpty() && (it.offerId == tag || it.offerTags.contains(tag)) }
            ?: offers.firstOrNull { it.offerId == null }
            ?: offers.firstOrNull()
        return offer?.offerToken
    }
}
