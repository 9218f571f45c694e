/*
 * Builds the whole list in one pass. apply clears the children, then turns each RowSection, and
 * each ItemGroup converted by toSection, into an optional header TextView and a vertical body of
 * SettingRow views with optional 1-pixel dividers. The setters only store values, so they take
 * effect on the next apply; rows already built keep the old style. Sections from setData are
 * always enabled, while a group's rows follow its enabled flag. Taps come back through onRowTapped
 * and are routed by the type of the row's bound descriptor.
 */
package androidx.appcompat.widget.setting.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import settings.ItemEntry
import settings.ItemGroup
import settings.OnItemSelectedListener

/**
 * A vertical list of settings sections. A screen hands it the sections (setData, or setGroups for
 * entry groups), the listener and the sizes and colours, then calls [apply], which builds one
 * [SettingRow] per row. Sizes are pixels; colours are colour resources.
 *
 * A tap on a toggle row goes to the [OnRowClickListener] with the row's id; a tap on a plain row
 * runs the row's own action, or, when it has none, goes to the listener too. Entries of a group
 * that has no action go to the [OnItemSelectedListener] with their title resource.
 */
class SettingListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Both lists are kept by reference and read again on every apply.
     */
    private var sections: List<RowSection> = emptyList()
    private var groups: List<ItemGroup<*>> = emptyList()
    private var rowClickListener: OnRowClickListener? = null
    private var itemSelectedListener: OnItemSelectedListener? = null

    /**
     * A value of 0 means unset for the row height, text sizes and colours, so the row keeps
     * wrap_content, the default text size or the default colour. Padding and divider margin of 0
     * are used as 0.
     */
    private var itemHeight = 0
    private var itemPadding = 0
    private var dividerMarginRight = 0
    private var headerSize = 0f
    private var titleSize = 0f
    private var subTitleSize = 0f
    private var headerColorRes = 0
    private var titleColorRes = 0
    private var rightTextColorRes = 0

    init {
        orientation = VERTICAL
    }

    fun setData(data: List<RowSection>) {
        sections = data
    }

    fun setGroups(data: List<ItemGroup<*>>) {
        groups = data
    }

    fun setOnRowClickListener(listener: OnRowClickListener?) {
        rowClickListener = listener
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        itemSelectedListener = listener
    }

    fun setItemHeight(height: Int) {
        itemHeight = height
    }

    fun setItemPadding(padding: Int) {
        itemPadding = padding
    }

    fun setDividerMarginRight(margin: Int) {
        dividerMarginRight = margin
    }

    fun setHeaderSize(size: Number) {
        headerSize = size.toFloat()
    }

    fun setHeaderColor(colorRes: Int) {
        headerColorRes = colorRes
    }

    fun setTitleColor(colorRes: Int) {
        titleColorRes = colorRes
    }

    fun setRightTextColor(colorRes: Int) {
        rightTextColorRes = colorRes
    }

    fun setTitleSize(size: Number) {
        titleSize = size.toFloat()
    }

    fun setSubTitleSize(size: Number) {
        subTitleSize = size.toFloat()
    }

    /** Builds the rows of every section and group from what was set so far. */
    fun apply() {
        // Removing all children first makes apply repeatable: calling it again rebuilds the list
        // instead of appending a second copy.
        removeAllViews()
        // Sections are built before groups, each in list order.
        for (section in sections) {
            addSection(section, true)
        }
        for (group in groups) {
            // A row with isEnabled false does not fire its click listener, so a disabled group's
            // rows are shown but ignore taps.
            addSection(toSection(group), group.enabled)
        }
    }

    private fun toSection(group: ItemGroup<*>): RowSection {
        val section = RowSection()
        section.headerRes = group.titleRes
        section.headerIconRes = group.iconRes
        section.marginTop = group.marginTop
        // Group sections always get dividers. Their background and divider colours stay 0, so
        // addSection uses no background and the translucent black default divider.
        section.hasDivider = true
        for (entry in group.entries) {
            section.addRow(EntryRowDescriptor(entry))
        }
        return section
    }

    private fun addSection(section: RowSection, enabled: Boolean) {
        val density = resources.displayMetrics.density
        // A header is shown when either a resource or a non-empty text is set; the resource wins
        // when both are set.
        val hasHeader = section.headerRes != 0 || !section.header.isNullOrEmpty()
        if (hasHeader) {
            val header = TextView(context)
            header.text = if (section.headerRes != 0) context.getString(section.headerRes) else section.header
            if (section.headerIconRes != 0) {
                header.setCompoundDrawablesRelativeWithIntrinsicBounds(section.headerIconRes, 0, 0, 0)
                header.compoundDrawablePadding = (8 * density).toInt()
            }
            if (headerSize > 0f) header.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerSize)
            color(headerColorRes)?.let { header.setTextColor(it) }
            header.setPadding(itemPadding, (8 * density).toInt(), itemPadding, (8 * density).toInt())
            addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = (section.marginTop * density).toInt()
            })
        }
        val body = LinearLayout(context)
        body.orientation = VERTICAL
        color(section.backgroundColor)?.let { body.setBackgroundColor(it) }
        addView(body, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            // The section's top gap goes on the header when there is one and on the body
            // otherwise, so it is applied once. For example, marginTop 16 at density 2 gives 32
            // px.
            if (!hasHeader) topMargin = (section.marginTop * density).toInt()
        })
        section.rows.forEachIndexed { index, row ->
            if (index > 0 && section.hasDivider) {
                val divider = View(context)
                divider.setBackgroundColor(color(section.dividerColor) ?: 0x1F000000)
                body.addView(divider, LayoutParams(LayoutParams.MATCH_PARENT, 1).apply {
                    marginStart = itemPadding
                    marginEnd = dividerMarginRight
                })
            }
            val view = SettingRow(context)
            view.id = row.id
            view.applyStyle(itemPadding, titleSize, subTitleSize, color(titleColorRes), color(rightTextColorRes))
            view.bind(row)
            view.isEnabled = enabled
            // The listener captures the view, not the descriptor, so rebinding the view to a new
            // descriptor changes what a tap does.
            view.setOnClickListener { onRowTapped(view) }
            val height = if (itemHeight > 0) itemHeight else LayoutParams.WRAP_CONTENT
            body.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, height).apply {
                if (row is ToggleRowDescriptor) {
                    // Only toggle rows take an extra top gap of their own, from spacing in dp.
                    row.spacing?.let { topMargin = (it.dp * density).toInt() }
                }
            })
        }
    }

    private fun onRowTapped(view: SettingRow) {
        // descriptor is null only before bind, which addSection always calls before adding the
        // listener; a null descriptor falls to else and does nothing.
        when (val row = view.descriptor) {
            is ToggleRowDescriptor -> rowClickListener?.onRowClick(row.id)
            is NormalRowDescriptor -> {
                val action = row.onClick
                // A plain row's own action takes precedence, and the listener hears the row id
                // only when onClick is null.
                if (action != null) action() else rowClickListener?.onRowClick(row.id)
            }

            is EntryRowDescriptor -> {
                val action = row.entry.onClick
                // Group entries report their title resource to the listener, not a view id.
                // onClick is read from the entry at tap time, so later changes to it take effect.
                if (action != null) action() else itemSelectedListener?.onItemSelected(row.entry.titleRes)
            }

            else -> {}
        }
    }

    private fun color(colorRes: Int): Int? {
        // Colour 0 means no colour. A resource that cannot be resolved also gives null, so the
        // caller keeps its default instead of throwing.
        if (colorRes == 0) return null
        return try {
            ContextCompat.getColor(context, colorRes)
        } catch (e: Exception) {
            null
        }
    }

    /** A group entry shown as a plain row. */
    private class EntryRowDescriptor(val entry: ItemEntry<*>) : RowDescriptor(entry.id) {
        /**
         * The title fields are copied once at construction, so later changes to the entry's title
         * are not seen by this row.
         */
        init {
            title = entry.title
            titleRes = entry.titleRes
        }
    }
}
