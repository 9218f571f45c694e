/*
 * Fills blank start and end addresses of history and session records by reverse geocoding their
 * coordinates, writing the results into the objects passed in. Both completion methods rely on
 * reverseGeocode, which returns an empty string on any failure, so a field can still be blank
 * after a call.
 */
package app.location2

import com.google.android.gms.maps.model.LatLng
import app.util.AppUtils
import app.history.HistoryRecord
import app.map.LocationSessionData

object LocationAddressHelper {
    /**
     * Returns true only if a field that was blank before the lookups is non-blank afterwards; a
     * record with both addresses already set does no lookups and returns false.
     */
    suspend fun completeHistoryDataAddress(
        locationData: HistoryRecord,
    ): Boolean {
        val startAddressMissing = locationData.startAddress.isNullOrBlank()
        val endAddressMissing = locationData.endAddress.isNullOrBlank()
        val start = locationData.startLatLng

        if (startAddressMissing && start != null) {
            locationData.startAddress = reverseGeocode(start)
        }

        val end = locationData.endLatLng
        if (endAddressMissing && end != null) {
            locationData.endAddress = reverseGeocode(end)
        }

        return (startAddressMissing && !locationData.startAddress.isNullOrBlank())
            || (endAddressMissing && !locationData.endAddress.isNullOrBlank())
    }

    /**
     * Mutates and returns the same object; the end address is looked up only when needEnd is true.
     */
    suspend fun completeLocationSessionDataAddress(
        locationData: LocationSessionData,
        needEnd: Boolean,
    ): LocationSessionData {
        val start = locationData.startLatLng
        if (locationData.startAddress.isNullOrBlank() && start != null) {
            locationData.startAddress = reverseGeocode(start)
        }

        if (!needEnd) {
            return locationData
        }

        val end = locationData.endLatLng
        if (locationData.endAddress.isNullOrBlank() && end != null) {
            locationData.endAddress = reverseGeocode(end)
        }

        return locationData
    }

    /**
     * Joins the address lines of the first geocoder result from the last line to the first;
     * returns an empty string when nothing is found or the lookup fails.
     */
    fun reverseGeocode(latLng: LatLng): String {
        try {

            System.currentTimeMillis()
            val addresses =
                AppUtils.geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
            var address = ""
            if (addresses?.isNotEmpty() == true) {
                val addressData = addresses[0]
                val stringBuilder = StringBuilder()
                for (i in addressData.maxAddressLineIndex downTo 0) {
                    val addressLine = addressData.getAddressLine(i)
                    stringBuilder.append(addressLine)
                    if (!addressLine.isNullOrBlank() && i != 0) {
                        stringBuilder.append(", ")
                    }
                }
                // With no usable lines, as when maxAddressLineIndex is -1, the result falls back
                // to feature and country name, e.g. "F, C", or just "C" when the feature name is
                // empty.
                if (stringBuilder.isEmpty()) {
                    stringBuilder.append(addressData.featureName.orEmpty())
                    if (stringBuilder.isNotEmpty() && !addressData.countryName.isNullOrEmpty()) {
                        stringBuilder.append(", ")
                    }
                    stringBuilder.append(addressData.countryName.orEmpty())
                }
                address = stringBuilder.toString()
            }
            return address
        } catch (ignore: Exception) {
            return ""
        }
    }
}
