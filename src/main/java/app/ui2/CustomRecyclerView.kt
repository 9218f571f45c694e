/*
 * RecyclerView subclass that adds no behaviour and is open for extension.
 */
package app.ui2

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

open class CustomRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
