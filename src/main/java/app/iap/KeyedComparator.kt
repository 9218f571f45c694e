package app.iap

import app.common.ViewFinder
import app.config.ProductOrder
import app.upgrade.UpgradeConfig.Item as SortableItem
import app.purchase.ProductInfo
import java.util.Comparator

/**
 * Compares price phases by price, product ids by their configured order,
 * or items by their sort key, depending on [kind].
 */
class KeyedComparator(private val kind: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = when (kind) {
        0 -> ViewFinder.compare((a as ProductInfo.PricePhase).priceMicros, (b as ProductInfo.PricePhase).priceMicros)
        1 -> {
            val first = a as String
            val second = b as String
            val order = ProductOrder.orderedIds
            order.indexOf(first) - order.indexOf(second)
        }
        else -> ViewFinder.compare((a as SortableItem).sortKey, (b as SortableItem).sortKey)
    }

}
