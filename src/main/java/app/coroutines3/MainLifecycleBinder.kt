package app.coroutines3

import androidx.lifecycle.withResumed
import app.dashboard.MainBaseFragment
import logging.AppLogger
import app.datastore2.AppPreferences
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import app.util.Analytics
import kotlinx.coroutines.flow.filterNotNull

class MainLifecycleBinder(
    private val activity: MainActivity,
) {
    /**
     * Each result of the update check (upgradeCheckedFlow) updates the menu mark, the app bar
     * badge and the pager fragments.
     */
    suspend fun bind() {
        Analytics.collectFlow(activity.getViewModel().upgradeCheckedFlow.filterNotNull()) { hasNewVersion ->
            NewVersionCollector(activity).emit(hasNewVersion)
        }
    }

    private class NewVersionCollector(private val activity: MainActivity) {
        suspend fun emit(hasNewVersion: Boolean) {
            AppLogger.setTag(activity.logTag)
            AppLogger.log("hasNewVersion: $hasNewVersion")
            // withResumed suspends until the activity is resumed, or runs at once if it already
            // is, so views are only touched while resumed.
            activity.withResumed {
                NewVersionUiUpdater(activity, hasNewVersion).update()
            }
        }

        private class NewVersionUiUpdater(
            private val activity: MainActivity,
            private val hasNewVersion: Boolean,
        ) {
            fun update() {
                with(activity) {
                    hasSideUpdate = hasNewVersion
                    slideMenu.setHasNewVersion(hasSideUpdate)

                    // Clicked codes are stored comma-separated, and empty pieces are dropped:
                    // "12,,14," gives ["12", "14"].
                    val clickedIds = AppPreferences.clickedAppVersion2
                        .split(",".toRegex())
                        .filter { it.isNotEmpty() }
                    // The badge needs a positive code that was never clicked. With
                    // version code 14 and stored "12,14", it stays hidden.
                    val shouldShowNotify = hasNewVersion &&
                            getViewModel().sideUpdateVersionCode > 0 &&
                            (getViewModel().sideUpdateVersionCode.toString() !in clickedIds)
                    appBarView?.notifyImageView?.setNotify(shouldShowNotify)

                    // The pager always holds three fragments once its adapter is set
                    val adapterSize = if (pagerAdapter != null) 3 else 0
                    // Fragments are looked up by pager position, and any not yet created are null
                    // and skipped.
                    for (i in 0 until adapterSize) {
                        val fragment = supportFragmentManager.findFragmentByTag("android:switcher:2131297491:$i")
                                as MainBaseFragment?
                        fragment?.updateHasNewVersion(shouldShowNotify)
                    }
                }
            }
        }
    }
}
