/*
 * Pairs an item with its position and the View that shows it.
 */
package app.map

import android.view.View

class ItemHolder<T>(
    viewType: Int,
    val item: T,
    val position: Int,
    val itemView: View
)
