package util

import android.location.Location

/** The distance in metres from this location to [other] (Location.distanceTo). */
fun Location.calcDistance(other: Location): Float = distanceTo(other)
