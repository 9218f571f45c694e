/*
 * Orders price phases by their priceMicros, delegating the comparison to ViewFinder.compare.
 */
package app.iap

import app.common.ViewFinder
import app.purchase.ProductInfo
import java.util.Comparator

class PriceComparator<T> : Comparator<ProductInfo.PricePhase> {
    override fun compare(a: ProductInfo.PricePhase, b: ProductInfo.PricePhase): Int =
        ViewFinder.compare(a.priceMicros, b.priceMicros)
}
