package com.android.billing.data

/** The product ids the user has bought, as the app records them. */
data class PurchaseData(val purchaseList: List<String>)
