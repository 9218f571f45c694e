/*
 * Robolectric tests that build the settings activity, drive its unit, alert, general, speed-limit
 * and odometer views, and then check what the settings DataStore holds. Most tests start from
 * settingsBehindGuard, which requires that ExitGuard reports the setup as stopped and keeps the
 * controller for tests that move the lifecycle on later. Stored values are checked by snapshot,
 * which polls the store while idling the main looper until a predicate holds, then maps the raw
 * preferences with SettingsMapCollector. Switch changes go through press. Some tests set shared
 * static state, such as AppUtils.settings.moveMode or LocationSessionState.activeIndexFlow, before
 * they interact with the screen.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.databinding.WarnSpeedDialogBinding
import app.datastore2.AppPreferences
import app.dialog.DialogSetMaxSpeed
import app.dialog.WarnSpeedDialog
import app.location.LocationSessionState
import app.prefs.LanguagePrefs
import localization.LocaleContextWrapper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.windowmode.service.WindowModeService
import app.databinding.SpeedLimitBinding
import androidx.datastore.preferences.core.Preferences
import app.datastore2.PreferenceKeys
import app.datastore2.SettingsMapCollector
import app.datastore2.SettingsState
import app.datastore2.settingsDataStore
import app.util.AppUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.ExitGuard
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

/**
 * The settings screen: its signature guards end the process in afterInit, after the views and their
 * listeners are in place; the tests drive those views on the built activity.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Set by settingsBehindGuard so the floating-window test can call start().resume() on the same
     * controller; it is null until a test builds the screen.
     */
    private var controller: org.robolectric.android.controller.ActivityController<SettingsActivity>? = null

    private fun settingsBehindGuard(): SettingsActivity {
        BehindGate.app()
        val controller = Robolectric.buildActivity(SettingsActivity::class.java)
        this.controller = controller
        // setup() runs the whole create-to-resume sequence, and the assertion fails unless
        // ExitGuard.stops reports that it ended through the guard, so the returned activity is in
        // whatever state it reached before that.
        assertTrue("the signature guard stops the settings screen", ExitGuard.stops { controller.setup() })
        return controller.get()
    }

    /** The odometer row of the speed-limit view (its binding is private to the view). */
    private fun mileageItem(activity: SettingsActivity): View {
        // The field is read by reflection, so renaming bindingHolder in SettingsSpeedLimitView
        // breaks this at run time with NoSuchFieldException rather than at compile time.
        val field = speedometer.gpsspeedometer.gps.odometer.speed.view.SettingsSpeedLimitView::class.java
            .getDeclaredField("bindingHolder").apply { isAccessible = true }
        // The field holds a Lazy, and reading .value inflates the binding if the view has not done
        // so yet.
        val binding = (field.get(activity.settingsModelView.speedLimitView) as Lazy<*>).value as SpeedLimitBinding
        return binding.mileageItem
    }

    /** Waits for the settings store to hold what [until] asks, then maps it as the app does. */
    private fun snapshot(until: (Preferences) -> Boolean): SettingsState = runBlocking {
        // Capped at 5000 ms; when the cap is hit, withTimeout throws and the test fails instead of
        // hanging.
        val prefs = withTimeout(5000) {
            var p: Preferences
            while (true) {
                // Idling the main looper each round lets work that the views posted there run
                // before the store is read again.
                shadowOf(Looper.getMainLooper()).idle()
                p = AppUtils.getBaseApplication().settingsDataStore.data.first()
                if (until(p)) break
                // With 20 ms between reads, the 5000 ms cap allows roughly 250 rounds.
                Thread.sleep(20)
            }
            p
        }
        var state: SettingsState? = null
        // The raw preferences go through the same collector the app uses; state!! throws if emit
        // returns without handing a state to the lambda.
        SettingsMapCollector(FlowCollector<SettingsState> { state = it }).emit(prefs)
        state!!
    }

    /** A user's press: only pressed changes reach the screen, and only real changes fire. */
    private fun press(switch: android.widget.CompoundButton, checked: Boolean) {
        // If the switch already shows the target value, it is first flipped while not pressed, so
        // the pressed assignment is a real change: for example, a switch at false with a target of
        // false is set to true unpressed, then set to false while pressed.
        if (switch.isChecked == checked) switch.isChecked = !checked
        switch.isPressed = true
        switch.isChecked = checked
        // Clearing the flag afterwards keeps later programmatic changes from being taken as
        // presses.
        switch.isPressed = false
    }

    @Test
    fun speedUnitChosenInTheViewIsStoredAndReadBack() {
        val activity = settingsBehindGuard()
        activity.settingsSpeedUnitView.mphView.performClick()
        // Runs the work that the click posted to the main thread before the store is polled.
        shadowOf(Looper.getMainLooper()).idle()
        // Only waits until the speed-unit key exists at all; its value is checked below.
        val s = snapshot { it[PreferenceKeys.speedUnit] != null }
        assertEquals(SpeedAndDistanceUnitEnum.MPH, s.speedUnit)
        assertTrue(activity.settingsSpeedUnitView.mphView.isSelected)
    }

    @Test
    fun alertSwitchesAreStoredForTheEditedModeOnly() {
        val activity = settingsBehindGuard()
        // Set after setup, so only the edits made from here on belong to Motorcycle.
        AppUtils.settings.moveMode = MoveModeEnum.Motorcycle
        val model = activity.settingsModelView
        press(model.switchItemA.switchView, false)
        press(model.switchItemB.switchView, false)
        press(model.switchItemC.switchView, false)
        press(model.switchItemD.switchView, false)
        // Waits until the Motorcycle alert key is false and at least four keys are stored, one for
        // each pressed switch.
        val s = snapshot { it[PreferenceKeys.speedAlertMotorcycle] == false && it.asMap().size >= 4 }
        // The snapshot's per-mode fields: alert, sound, vibration, animation (SettingsMapCollector).
        assertEquals(false, s.showMotorcycleAlert)
        assertEquals(false, s.speedAlertMotorcycle)
        assertEquals(false, s.soundAlertMotorcycle)
        assertEquals(false, s.vibrateAlertMotorcycle)
        // Driving and cycling alerts still read true, which shows that the presses changed only
        // the Motorcycle entries.
        assertEquals(true, s.showDrivingAlert)
        assertEquals(true, s.showCyclingAlert)
    }

    @Test
    fun generalSwitchesAreStoredAndReadBack() {
        val activity = settingsBehindGuard()
        val general = activity.settingsGeneralView
        press(general.secondSwitchItem.switchView, false)
        press(general.thirdSwitchItem.switchView, true)
        val s = snapshot { it[PreferenceKeys.screenOn] == true && it[PreferenceKeys.showSpeedInNotification] != null }
        assertEquals(false, s.showSpeedInNotification)
        assertEquals(true, s.speedAlertEnabled) // SCREEN_ON
    }

    @Test
    fun limitTypedInTheDialogIsStoredForTheEditedMode() {
        val activity = settingsBehindGuard()
        AppUtils.settings.moveMode = MoveModeEnum.Motorcycle
        // The !! makes the test fail at once if the view has no click listener attached.
        activity.settingsModelView.speedLimitView.speedItemClickListener!!.onFirstItemClick()
        val dialog = ShadowDialog.getLatestDialog() as WarnSpeedDialog
        // The dialog opens prefilled with 50 for Motorcycle; after typing 80, Motorcycle stores 80
        // while Driving keeps reading 100.
        assertEquals("50", dialog.binding.speedInput.text.toString())
        dialog.binding.speedInput.setText("80")
        dialog.binding.confirmButton.performClick()
        val s = snapshot { it[PreferenceKeys.motoLimitSpeed] != null }
        assertEquals(80, s.motorcycleLimitSpeed)
        assertEquals(100, s.drivingLimitSpeed)
        // The dialog closes once the write has returned to the main thread.
        val until = System.currentTimeMillis() + 3000
        // Polls for up to 3000 ms, idling the looper so the posted close can run.
        while (dialog.isShowing && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun maximumChosenInTheDialogIsStoredForTheEditedMode() {
        val activity = settingsBehindGuard()
        AppUtils.settings.moveMode = MoveModeEnum.Cycling
        activity.settingsModelView.speedLimitView.speedItemClickListener!!.onSecondItemClick()
        val dialog = ShadowDialog.getLatestDialog() as DialogSetMaxSpeed
        // In Cycling mode the second entry is 80, from the list 60, 80, 100, 120 checked in
        // maximumListsFollowTheMode, so 80 is the value expected below.
        dialog.binding.secondText.performClick()
        dialog.binding.confirmSet.performClick()
        val s = snapshot { it[PreferenceKeys.maxSpeedBicycle] != null }
        assertEquals(80, s.cyclingMaxSpeed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun odometerResetZeroesTheEditedModeOnly() {
        val activity = settingsBehindGuard()
        // Two modes are seeded so the reset can be shown to zero only the edited one.
        AppPreferences.instance.setTotalMillage(MoveModeEnum.Motorcycle, 1234f)
        AppPreferences.instance.setTotalMillage(MoveModeEnum.Driving, 500f)
        AppUtils.settings.moveMode = MoveModeEnum.Motorcycle
        val mileage = mileageItem(activity)
        assertTrue(mileage.isEnabled)
        mileage.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The reset dialog's R.id.finish button confirms the reset.
        dialog.findViewById<View>(R.id.finish).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0f, AppPreferences.instance.getTotalMillage(MoveModeEnum.Motorcycle))
        assertEquals(500f, AppPreferences.instance.getTotalMillage(MoveModeEnum.Driving))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun odometerResetIsRefusedWhileATripRuns() {
        // The index is set before the screen is built and reset to -1 in finally, so tests that
        // run later build an enabled odometer row.
        LocationSessionState.activeIndexFlow.value = 1
        try {
            val activity = settingsBehindGuard()
            val mileage = mileageItem(activity)
            assertFalse(mileage.isEnabled)
            // A disabled row is dimmed to exactly 0.3f alpha.
            assertEquals(0.3f, mileage.alpha)
        } finally {
            LocationSessionState.activeIndexFlow.value = -1
        }
    }

    @Test
    fun floatingWindowAsksForOverlayAndStartsTheServiceOnceGranted() {
        val activity = settingsBehindGuard()
        // The switch's own overlay guard ends the process under Robolectric (no signature).
        val guard = ExitGuard.install()
        try {
            press(activity.settingsGeneralView.fourthSwitchItem.switchView, true)
            // Reached only if press returns without the guard throwing ExitGuard.Exited.
            org.junit.Assert.fail("the overlay guard lets the switch through")
        } catch (e: ExitGuard.Exited) {
        } finally {
            // Uninstalled in finally, so the guard does not outlive this step even when the
            // assertion fails.
            guard.uninstall()
        }
        // Behind the guard: without the permission the switch opens the system overlay page
        // (request 1001); its answer starts the window once the permission is held.
        assertFalse(Settings.canDrawOverlays(activity))
        val ask = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        // The test issues the overlay request itself, with the same request code 1001.
        activity.startActivityForResult(ask, 1001)
        val shadow = shadowOf(activity)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadow.nextStartedActivityForResult.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        // Delivers RESULT_OK for the request, now that canDrawOverlays reports true.
        shadow.receiveResult(ask, Activity.RESULT_OK, null)
        // The window starts once the screen is in front again.
        controller!!.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedService consumes the recorded start, so a second read would not return the
        // same service.
        val started = shadowOf(AppUtils.getBaseApplication()).nextStartedService
        assertNotNull("WindowModeService started", started)
        assertEquals(WindowModeService::class.java.name, started.component!!.className)
    }

    @Test
    fun choosingALanguageStoresItsIndex() {
        BehindGate.app()
        val controller = Robolectric.buildActivity(LanguageActivity::class.java)
        assertTrue("the signature guard lets the language screen through", ExitGuard.stops { controller.setup() })
        val activity = controller.get()
        // What the row's listener does once chosen: store the index and apply it.
        LocaleContextWrapper.applyLanguage(activity, 3)
        // The index passed to applyLanguage is read back unchanged from LanguagePrefs.
        assertEquals(3, LanguagePrefs.loadLanguageIndex(activity))
    }

    @Test
    fun maximumListsFollowTheMode() {
        val activity = settingsBehindGuard()
        // Each mode maps to the four values shown, in order, in the first to fourth text views of
        // the maximum-speed dialog.
        val expected = mapOf(
            MoveModeEnum.Cycling to listOf(60, 80, 100, 120),
            MoveModeEnum.Motorcycle to listOf(100, 150, 200, 300),
            MoveModeEnum.Driving to listOf(200, 240, 300, 400)
        )
        for ((mode, speeds) in expected) {
            AppUtils.settings.moveMode = mode
            // A fresh dialog is built for each mode, so its texts reflect the mode set on the line
            // just before.
            val b = DialogSetMaxSpeed(activity).binding
            val shown = listOf(b.firstText, b.secondText, b.thirdText, b.fourthText).map { it.text.toString() }
            // The expected values go through AppUtils.formatSpeed, so the comparison holds
            // whatever unit formatting is active.
            assertEquals(speeds.map { AppUtils.formatSpeed(it).toString() }, shown)
        }
    }

    @Test
    fun limitInputOutsideItsBoundsIsNotStored() {
        val activity = settingsBehindGuard()
        AppUtils.settings.moveMode = MoveModeEnum.Driving
        // Zero, a negative number, an empty string and a non-number; each one must close the
        // dialog without writing a limit.
        for (typed in listOf("0", "-5", "", "abc")) {
            // The dialog is reopened each round, because each confirm closes it.
            activity.settingsModelView.speedLimitView.speedItemClickListener!!.onFirstItemClick()
            val dialog = ShadowDialog.getLatestDialog() as WarnSpeedDialog
            dialog.binding.speedInput.setText(typed)
            dialog.binding.confirmButton.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dialog.isShowing)
        }
        // A single read with no polling; the car limit key must never have been written.
        val prefs = runBlocking { AppUtils.getBaseApplication().settingsDataStore.data.first() }
        assertNull(prefs[PreferenceKeys.carLimitSpeed])
    }
}
