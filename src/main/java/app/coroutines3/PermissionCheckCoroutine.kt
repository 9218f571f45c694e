/*
 * Runs location start-up for MainActivity. If a current location is available, it goes to
 * CNSpecialAreaUtils.judgeAddress. Next, GPS status is checked. On the main thread, startMove is
 * called only when fine location permission is granted and the GPS check returned true.
 */
package app.coroutines3

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.location3.CNSpecialAreaUtils
import app.location3.MapUtils
import logging.AppLogger
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class PermissionCheckCoroutine(
	private val activity: MainActivity
) {

	suspend fun run() {
		val context = activity.getActivity()
		// A null location skips only the area check; the GPS check below still runs.
		activity.getCurrentLocation(context)?.let {
			val latLng = LatLng(it.latitude, it.longitude)
			CNSpecialAreaUtils.judgeAddress(latLng, true)
		}
		val gpsContext = activity.getActivity()
		val result = MapUtils.isGpsEnabledAsync(gpsContext, true)
		// Without permission an error is logged and nothing starts. With permission, a GPS result
		// that is not true also does nothing.
		withContext(Dispatchers.Main) {

			if (ContextCompat.checkSelfPermission(
					activity.getActivity(),
					Manifest.permission.ACCESS_FINE_LOCATION
				) != PackageManager.PERMISSION_GRANTED
			) {
				AppLogger.setTag("TAG")
				AppLogger.e("PermissionUtils checkLocationPermissions 没有精确定位权限")
			} else {
				if (result == true) {
					activity.startMove()
				}
			}
		}
	}
}
