/*
 * Polls every two seconds, forever, whether a tracked session can go on. Only while
 * LocationSessionState's active index is 1 or 3 and Counters.counter is positive does it check
 * that GPS is on and that fine location is granted. If either check fails, it appends the reason
 * to a log file, raises the AppUtils flag, sets Counters.defaultValue to "2" and sends
 * MapLocationService the "removeUpdates" command. The loop ends only when the coroutine is
 * cancelled, which delay allows.
 */
package app.appdata

import kotlinx.coroutines.CoroutineScope
import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.iap.Counters
import app.location.LocationSessionState
import app.location3.MapUtils
import logging.AppLogger
import app.core.ApplicationHolder
import app.core.LogUtils
import app.util.AppUtils
import kotlinx.coroutines.delay
import speedometer.gpsspeedometer.gps.odometer.speed.map.service.MapLocationService

/**
 * LocationPermissionMonitor
 *
 * 位置权限监控
 */
class LocationPermissionMonitor : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true){
            val activeIndex = LocationSessionState.activeIndexFlow.value
            if(activeIndex==1 || activeIndex==3){
                if(Counters.counter.get()>0){
                    val isGpsEnabled = MapUtils.isGpsEnabled(AppUtils.getBaseApplication())
                    val isFineLocationGranted: Boolean
                    // Only fine location is checked, so a grant of coarse location alone counts as
                    // not granted.
                    if (ContextCompat.checkSelfPermission(
                        AppUtils.getBaseApplication(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED) {
                        AppLogger.tag("TAG")
                        isFineLocationGranted = false
                        AppLogger.log("PermissionUtils checkLocationPermissions 没有精确定位权限")
                    } else {
                        isFineLocationGranted = true
                    }

                    if (!isGpsEnabled || !isFineLocationGranted) {
                        val reason = """BaseApplication monitorLocationPermission 位置权限或gps未开启，停止运动 gps:$isGpsEnabled location:$isFineLocationGranted"""
                        ApplicationHolder.application?.let {
                            LogUtils.logAppendFile(it, reason, 12)
                        }
                        AppUtils.getFlag().value=true
                        Counters.defaultValue = "2"
                        // Nothing here leaves the loop, so while the index and counter stay the
                        // same, these stop steps repeat every two seconds.
                        MapLocationService.start(AppUtils.getBaseApplication(),"removeUpdates")
                    }


                }
            }
            delay(2000)
        }
    }
}
