package app.location2

import app.billing.BillingHelper

/**
 * The purchase state as LocationDatabaseHelper reads it: a user with any purchase or subscription
 * is pro.
 */
class IAPRepositoryImp {
    fun checkHasProLiveData(): Boolean = BillingHelper.hasAnyPurchase()
}
