/*
 * Checks which preference key updateSpeedAlertPreference writes for each move mode, using an
 * in-memory MutablePreferences with no DataStore behind it.
 */
package app.datastore2

import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

@RunWith(RobolectricTestRunner::class)
class SpeedAlertPreferenceTest {
    @Test
    fun eachModeWritesItsOwnAlertKeyAndWalkingSharesTheCarKey() {
        val prefs = mutablePreferencesOf()
        prefs.updateSpeedAlertPreference(MoveModeEnum.Cycling, true)
        prefs.updateSpeedAlertPreference(MoveModeEnum.Motorcycle, false)
        assertEquals(true, prefs[PreferenceKeys.speedAlertBicycle])
        assertEquals(false, prefs[PreferenceKeys.speedAlertMotorcycle])
        // Cycling and Motorcycle leave the shared speedAlert key unset.
        assertNull(prefs[PreferenceKeys.speedAlert])
        prefs.updateSpeedAlertPreference(MoveModeEnum.Walking, true)
        assertEquals(true, prefs[PreferenceKeys.speedAlert])
        // Walking writes the car's speedAlert key, and its name is "car" as well.
        assertEquals("car", MoveModeEnum.Walking.getName())
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Also pins the app name resource that these tests run against.
        assertEquals("GPS Speedometer", context.getString(R.string.app_name))
    }
}
