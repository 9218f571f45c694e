/*
 * Same flow as the fallback: a GPS check, then a switch to the main thread, where reqLocation runs
 * only if fine location permission is held and GPS reported true.
 */
package app.coroutines3

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.location3.MapUtils
import logging.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class PermissionRefreshCoroutine(
	private val activity: MainActivity
) {

	suspend fun run() {
		val gpsContext = activity.getActivity()
		val result = MapUtils.isGpsEnabledAsync(gpsContext, true)
		withContext(Dispatchers.Main) {

			// The permission is read again on the main thread right before reqLocation. If it is
			// denied, only an error log is written.
			if (ContextCompat.checkSelfPermission(
					activity.getActivity(),
					Manifest.permission.ACCESS_FINE_LOCATION
				) != PackageManager.PERMISSION_GRANTED
			) {
				AppLogger.setTag("TAG")
				AppLogger.e("PermissionUtils checkLocationPermissions 没有精确定位权限")
			} else {
				if (result == true) {
					activity.reqLocation()
				}
			}
		}
	}
}
