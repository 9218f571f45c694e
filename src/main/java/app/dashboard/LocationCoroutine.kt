/*
 * Creates the fragment's location manager once from the application context, then requests the
 * current location and passes the result, possibly null, to onLocationChanged.
 */
package app.dashboard

import app.location.MapLocationManagerAuto

internal suspend fun MainBaseFragment.fetchLocation() {
    val context = requireActivity()
    if (dataHolder == null) {
        val applicationContext = context.applicationContext!!
        dataHolder = MapLocationManagerAuto(applicationContext)
    }
    val location = dataHolder?.requestCurrentLocation()
    onLocationChanged(location)
}
