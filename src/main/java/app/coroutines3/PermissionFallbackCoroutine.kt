/*
 * Checks whether GPS is enabled, then on the main thread calls reqLocation only when fine location
 * permission is granted and the check returned true.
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

class PermissionFallbackCoroutine(
	private val activity: MainActivity
) {

	suspend fun run() {
		val gpsContext = activity.getActivity()
		val result = MapUtils.isGpsEnabledAsync(gpsContext, true)
		withContext(Dispatchers.Main) {

			// If permission is missing, only an error is logged. A GPS result that is not true
			// leaves the activity untouched.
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
