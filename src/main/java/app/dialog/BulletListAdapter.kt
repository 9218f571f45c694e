/*
 * Adapter that shows each string in items as one row inflated from the upgrade bullet layout. The
 * string goes into the row's title view, and the row's icon is tinted with the colour resource
 * that IconResources.getCurrentIcon returns.
 */
package app.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.iap.IconResources
import speedometer.gpsspeedometer.gps.odometer.speed.R

class BulletListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The caller fills this list, and the adapter only reads it, so the adapter must be notified
     * before the list shows any change.
     */
    @JvmField
    val items = arrayListOf<String>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            inflater.inflate(R.layout.item_dialog_upgrade_bullet, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made by onCreateViewHolder is an ItemViewHolder, so this check always
        // passes here.
        if (holder is ItemViewHolder) {
            val text = items[position]
            holder.textView.text = text
            // The tint is looked up again on every bind, so rows bound after the current icon
            // colour changes get the new colour.
            val tint = ColorStateList.valueOf(
                holder.itemView.context.getColor(IconResources.getCurrentIcon())
            )
            holder.iconView.imageTintList = tint
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: AppCompatTextView = itemView.findViewById(R.id.title)
        val iconView: AppCompatImageView = itemView.findViewById(R.id.ads_free)
    }
}
