/*
 * Holds one decoded cached trip, or null when none is cached.
 */
package app.datastore2

import app.map.LocationSessionData

class CacheSessionHolder {
    var sessionData: LocationSessionData? = null
}
