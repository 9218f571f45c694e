/*
 * A private suspend helper that waits 200 ms, then moves the pager to item 2 without animation;
 * nothing happens when the pager is null.
 */
package app.guide

import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideBaseActivity as BaseGuideActivity

private suspend fun resetPager(activity: BaseGuideActivity) {
    kotlinx.coroutines.delay(200)
    activity.pager?.setCurrentItem(2, false)
}
