/*
 * Gives each tab created by setupWithViewPager a custom view with an icon and a title, taken by
 * position from two parallel arrays. Unselected tabs are faded. A TabSelectionListener registered
 * in the constructor calls the shared applyTabState as the selection changes. setupWithViewPager
 * applies the same method once to every tab to set each tab's starting look.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import speedometer.gpsspeedometer.gps.odometer.speed.R

class MainTabLayout : TabLayout {

    /**
     * Indexed with i % size, so a fourth tab wraps to index 0 and reuses the speed title and icon.
     */
    private val titleResIds = intArrayOf(
        R.string.home_tab_speed,
        R.string.home_tab_distance,
        R.string.home_tab_his
    )

    private val iconResIds = intArrayOf(
        R.drawable.TM_home_ic_speed,
        R.drawable.TM_home_ic_distance,
        R.drawable.TM_home_ic_history_new
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addOnTabSelectedListener(TabSelectionListener())
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        super.setupWithViewPager(viewPager)
        val tabCount = getTabCount()
        for (i in 0 until tabCount) {
            val tab: TabLayout.Tab? = getTabAt(i)
            val indicatorView = tab?.view
            // Inflated with the tab's view as parent, so layout params are generated from it.
            // attachToRoot is false because setCustomView does the attaching.
            val view = LayoutInflater.from(context).inflate(R.layout.TM_tab_bar_custom_view, indicatorView, false)
            val icon: ImageView = view.findViewById(R.id.tv_tab_icon)
            val title: TextView = view.findViewById(R.id.tv_tab_title)
            icon.setImageResource(iconResIds[i % iconResIds.size])
            title.setText(resources.getText(titleResIds[i % titleResIds.size]))
            tab?.setCustomView(view)
            // The listener reacts only to later selection changes, so each tab's first look is set
            // here from the current selection.
            if (i == getSelectedTabPosition()) {
                applyTabState(tab, true)
            } else {
                applyTabState(tab, false)
            }
        }
    }

    class TabSelectionListener : TabLayout.OnTabSelectedListener {

        override fun onTabUnselected(tab: TabLayout.Tab) {
            applyTabState(tab, false)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            applyTabState(tab, true)
        }
    }

    companion object {

        @JvmStatic
        fun applyTabState(tab: TabLayout.Tab?, isSelected: Boolean) {
            // Both branches set the title to white; the only difference is alpha: 1.0 when
            // selected, 0.3 otherwise. Reselecting a tab leaves it unchanged.
            if (isSelected) {
                tab?.customView?.alpha = 1.0f
                tab?.customView?.let { tv ->
                    tv.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(Color.WHITE)
                }
            } else {
                tab?.customView?.let { tv ->
                    tv.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(Color.WHITE)
                }
                tab?.customView?.alpha = 0.3f
            }
        }
    }
}
