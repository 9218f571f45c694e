package app.ui2

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBinding2

/**
 * A [RecyclerView.ViewHolder] class that provides access to the view binding
 * given in the constructor.
 */
class BindingViewHolder(val binding: ItemBinding2) : RecyclerView.ViewHolder(binding.root)
