/*
 * Watches the clicked-app-version preference and, once the view model's offered version code
 * appears in the comma-separated clicked list, clears the app bar's update badge and tells the
 * pager fragments there is no new version.
 */
package app.coroutines3

import app.dashboard.MainBaseFragment
import app.datastore2.AppPreferences
import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/**
 * LifecycleScope 内 MainActivity 中collect更新提醒
 */
class MainLifecycleBindCollector(private val activity: MainActivity) {
    /**
     * Collects clickedAppVersionFlow. Each emission rechecks whether the offered version code is among the
     * clicked versions.
     */
    suspend fun run() {
        val async = AppPreferences.clickedAppVersionFlow
        Analytics.collectFlow(async, MainLifecycleSwitcherUpdate(activity))
    }

    private class MainLifecycleSwitcherUpdate(private val activity: MainActivity) : suspend (String) -> Unit {
        override suspend fun invoke(value: String) {
            val activity = activity
            // With no version code (0) the badge and the fragments are left unchanged.
            if (activity.getViewModel().sideUpdateVersionCode == 0) {
                return
            }
            // The list is read from clickedAppVersion2 rather than taken from the emitted value;
            // empty entries are dropped, so for example "12,,15" yields [12, 15].
            val appVersions = AppPreferences.clickedAppVersion2.split(",")
                .filter { it.isNotEmpty() }
            if (appVersions.contains(activity.getViewModel().sideUpdateVersionCode.toString())) {
                activity.appBarView?.notifyImageView?.setNotify(false)
                // 主动通知Fragment
                val fragmentTagCount = if (activity.pagerAdapter != null) 3 else 0
                for (i in 0 until fragmentTagCount) {
                    val switchedFragment =
                        activity.supportFragmentManager.findFragmentByTag("android:switcher:2131297491:$i") as MainBaseFragment?
                    switchedFragment?.updateHasNewVersion(false)
                }
            }
        }
    }
}
