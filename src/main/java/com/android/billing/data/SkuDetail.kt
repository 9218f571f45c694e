package com.android.billing.data

import com.android.billingclient.api.ProductDetails

/** One product of the store: its id and the details Play gave for it. */
class SkuDetail(private val sku: String, private val productDetails: ProductDetails) {

    fun getSku(): String = sku

    fun getProductDetails(): ProductDetails = productDetails
}
