package app.adapter

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui2.Indicator
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A list adapter whose rows come in several types: each item reports its type through
 * Indicator.getType, and the binder registered under that type in binders creates and binds the
 * row. A type with no binder throws when its row is created. The row is bound by its item's own
 * type, not the holder's: a ConcatAdapter (QuickAdapterHelper) renumbers the holders' view types.
 */
open class MultiTypeAdapter<T : Indicator>(items: List<T>?) :
    BaseQuickAdapter<T, RecyclerView.ViewHolder>(ArrayList(items ?: emptyList())) {

    /** Creates and binds the rows of one type. */
    abstract class ItemBinder {
        abstract fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder

        abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, i: Int, entry: Any?)
    }

    @JvmField
    val binders = SparseArray<ItemBinder>()

    override fun getItemViewType(position: Int, list: List<T>): Int = list[position].getType()

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binder = binders.get(viewType)
            ?: throw IllegalStateException("MultiTypeAdapter: no binder for view type $viewType")
        return binder.createViewHolder(context, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: T?) {
        binders.get(getItemViewType(position, items))?.bindViewHolder(holder, position, item)
    }
}
