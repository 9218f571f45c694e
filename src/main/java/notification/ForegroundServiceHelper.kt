package notification

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo

/**
 * Puts the trip service in the foreground on API 29 and above, where the service type must be
 * given: the trip service records location, so its type is location.
 */
object ForegroundServiceHelper {

    /** The trip notification id (the string resource id 2131886610 reused as an int). */
    fun start(service: Service, notification: Notification) {
        service.startForeground(2131886610, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
    }
}
