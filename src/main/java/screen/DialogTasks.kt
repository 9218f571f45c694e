package screen

import app.coroutines3.GrantDialogJob
import app.coroutines3.RequestGpsResultJob
import app.util.Analytics
import kotlinx.coroutines.CoroutineScope

/** The GPS guide dialog was shown: it is not offered again (FIRST_REQUEST_GPS_PERMISSION). */
class GpsDialogTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RequestGpsResultJob()
    }
}

/** The location guide dialog was shown: it is not offered again (FIRST_REQUEST_LOCATION_PERMISSION). */
class LocationDialogTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GrantDialogJob().invoke()
    }
}

/** The permission guide dialog was shown: logs it. */
class GuideDialogTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Analytics.logFirst("permission_guide_show_first")
        Analytics.log("permission_process", "permission_guide_show")
    }
}
