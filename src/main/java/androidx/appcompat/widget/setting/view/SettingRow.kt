package androidx.appcompat.widget.setting.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat

/**
 * The view of one settings row, made by [SettingListView]: an optional icon, the title, and at the
 * right end either a text (plain rows) or a switch (toggle rows). The row's view id is the
 * descriptor's id, so a screen finds the row again with findViewById and rebinds it after changing
 * its descriptor.
 */
class SettingRow(context: Context) : LinearLayout(context) {

    /** The descriptor last bound; null before the first bind. */
    var descriptor: RowDescriptor? = null
        private set

    private val iconView = ImageView(context)
    private val titleView = TextView(context)
    private val rightTextView = TextView(context)
    private val switchView = SwitchCompat(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        isFocusable = true
        val iconSize = (24 * resources.displayMetrics.density).toInt()
        addView(iconView, LayoutParams(iconSize, iconSize).apply {
            marginEnd = (12 * resources.displayMetrics.density).toInt()
        })
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The switch only shows the state: a tap anywhere on the row is handled by the list.
        switchView.isClickable = false
        switchView.isFocusable = false
        addView(switchView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Applies the list's sizes and colours (pixels, colour ints; a colour of null keeps the default). */
    fun applyStyle(padding: Int, titleSize: Float, subTitleSize: Float, titleColor: Int?, rightTextColor: Int?) {
        setPadding(padding, 0, padding, 0)
        if (titleSize > 0f) titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        if (subTitleSize > 0f) rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize)
        titleColor?.let { titleView.setTextColor(it) }
        rightTextColor?.let { rightTextView.setTextColor(it) }
    }

    /** Shows [row]: its title, and its switch state or its icon and right text. */
    fun bind(row: RowDescriptor) {
        descriptor = row
        titleView.text = if (row.titleRes != 0) context.getString(row.titleRes) else (row.title ?: "")
        when (row) {
            is ToggleRowDescriptor -> {
                iconView.visibility = View.GONE
                rightTextView.visibility = View.GONE
                switchView.visibility = View.VISIBLE
                switchView.isChecked = row.checked
            }

            is NormalRowDescriptor -> {
                switchView.visibility = View.GONE
                if (row.iconRes != 0) {
                    iconView.setImageResource(row.iconRes)
                    iconView.visibility = View.VISIBLE
                } else {
                    iconView.visibility = View.GONE
                }
                rightTextView.text = row.rightText ?: ""
                rightTextView.visibility = if (row.rightText.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            else -> {
                iconView.visibility = View.GONE
                rightTextView.visibility = View.GONE
                switchView.visibility = View.GONE
            }
        }
    }
}
