package adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.dashboard.DigitalDashboardFragment
import app.dashboard.MainDashboardFragment
import app.dashboard.MainMapFragment

/**
 * The three pages of the main screen: 0 analog gauge, 1 digital readout, 2 map. FragmentPagerAdapter
 * tags each page "android:switcher:<pager id>:<index>", which MainActivity.forEachFragment looks up.
 * The tab titles and icons come from MainTabLayout.
 */
class SpeedPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = PAGE_COUNT

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> MainDashboardFragment()
        1 -> DigitalDashboardFragment()
        else -> MainMapFragment()
    }

    companion object {
        const val PAGE_COUNT = 3
    }
}
