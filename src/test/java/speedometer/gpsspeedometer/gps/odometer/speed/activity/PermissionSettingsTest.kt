package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.R

/** The permission page opened from the settings screen's warning row (it has no guard of its own). */
@RunWith(RobolectricTestRunner::class)
class PermissionSettingsTest {

    @Test
    fun pageShowsEachStateAndOpensTheRightSettings() {
        val app = BehindGate.app()
        val controller = Robolectric.buildActivity(PermissionSettingsActivity::class.java).setup()
        val activity = controller.get()
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // The page reads the states again whenever it comes to the front.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        fun visible(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

        // GPS off and no location permission: both rows offer to turn on.
        assertEquals(true, visible(R.id.gpsTurnOnView))
        assertEquals(true, visible(R.id.locationTurnOnView))

        // GPS row opens the system location settings.
        activity.findViewById<View>(R.id.gpsTurnOnView).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Battery row asks for the optimisation exemption.
        activity.findViewById<View>(R.id.batteryLimitAllowView).performClick()
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).nextStartedActivity.action)
        assertEquals(0, activity.pendingAction)

        // Back on the page with GPS on and the permission granted: both rows show on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        controller.pause().resume()
        assertEquals(true, visible(R.id.gpsStateOnView))
        assertEquals(false, visible(R.id.gpsTurnOnView))
        assertEquals(true, visible(R.id.locationStateOnView))
        assertEquals(false, visible(R.id.locationTurnOnView))
    }

    @Test
    fun refusalWithoutAskingOpensTheAppSettings() {
        BehindGate.app()
        val activity = Robolectric.buildActivity(PermissionSettingsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.locationTurnOnView).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // Refused at once (the system no longer asks): only this app's settings page can grant it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertEquals(true, activity.settingsOpened)

        // Refused by the user in the system's dialog (after 500 ms): no settings page, the row shows off.
        val late = Robolectric.buildActivity(PermissionSettingsActivity::class.java).setup().get()
        late.viewModel.locationPermission.value = true
        late.findViewById<View>(R.id.locationTurnOnView).performClick()
        val again = shadowOf(late).lastRequestedPermission
        Thread.sleep(600) // the result handler reads the wall clock
        late.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, IntArray(again.requestedPermissions.size) { -1 })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, generateSequence { shadowOf(late).nextStartedActivity }
            .any { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
        assertEquals(false, late.settingsOpened)
        assertEquals(true, late.findViewById<View>(R.id.locationTurnOnView).visibility == View.VISIBLE)
    }
}
