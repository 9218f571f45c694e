package app.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui2.PairClickListener
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A list adapter on the library's BaseQuickAdapter under the names its subclasses use: bindItem
 * and createItemViewHolder, attachedRecyclerView (null before the adapter is attached), and a tap
 * on a whole item handed to itemClickTarget's screen through PairClickListener.
 */
abstract class BaseItemAdapter<T : Any, VH : RecyclerView.ViewHolder>(flags: Int = 0) : BaseQuickAdapter<T, VH>() {

    /** The screen that handles taps on whole items; with none, items take no taps. */
    class ItemClickTarget(@JvmField val target: Any)

    @JvmField
    var itemClickTarget: ItemClickTarget? = null

    /** The RecyclerView this adapter is attached to, or null before onAttachedToRecyclerView. */
    val attachedRecyclerView: RecyclerView?
        get() = try {
            recyclerView
        } catch (e: IllegalStateException) {
            null
        }

    abstract fun bindItem(holder: VH, position: Int, item: T?)

    abstract fun createItemViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH =
        createItemViewHolder(context, parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int, item: T?) = bindItem(holder, position, item)

    override fun bindViewClickListener(viewHolder: VH, viewType: Int) {
        super.bindViewClickListener(viewHolder, viewType)
        if (itemClickTarget != null) {
            viewHolder.itemView.setOnClickListener(PairClickListener(1, viewHolder, this))
        }
    }
}
