/*
 * Tests MainActivity and its dashboard pages under Robolectric. mainBehindGuard builds the
 * activity until the guard in create ends it, then carries it through start, postCreate, resume
 * and visible so the pager attaches its fragments; page<T> picks the attached fragment of the
 * wanted type. Trip state lives in LocationSessionState (currentTrip, activeIndexFlow,
 * lastRouteFlow); tests set it directly and clearTrip resets it after each one. Calls that may run
 * into a further guard go through guarded, and idleUntil polls the looper with real sleeps for
 * work that finishes on other threads. Collectors that normally start after the guard are launched
 * by hand in lifecycleScope by the tests that need them.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.view.Gravity
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import app.coroutines.AppHolder
import app.coroutines3.AppUpgradeListener
import app.coroutines3.MainLifecycleBindCollector
import app.coroutines3.SideUpgradeChecker
import app.dialog.UpgradeDialog
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import update.UpdateManager
import update.UpdateOptions
import app.coroutines3.MainLifecycleBinder
import app.coroutines3.mainLifecycleCoroutine5
import app.coroutines3.mainLifecycleCoroutine6
import app.datastore2.AppPreferences
import app.settings.AppSettings
import kotlinx.coroutines.launch
import app.dashboard.DigitalDashboardFragment
import app.dashboard.MainBaseFragment
import app.dashboard.MainDashboardFragment
import app.datastore2.getDefaultMaxSpeed
import app.location.LocationSessionState
import app.map.GpsCountModel
import app.ui2.SpeedDialView
import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.map.service.MapLocationService
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.ExitGuard
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.map.database.LocationDatabase

/**
 * MainActivity.afterInit ends the process at its signature guard (after the pager, tabs, drawer and side
 * menu are set up). The tests build the screen up to the guard, then drive what runs after it: the
 * activity's lifecycle on to a shown window (so the pager attaches its pages), the pages, the side menu's
 * handlers and the rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * Runs only the main-looper tasks already due; it does not move the clock, so delayed posts
     * need idleFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Builds MainActivity through its guard, then carries it on to resumed and visible. */
    private fun mainBehindGuard(intent: Intent? = null): MainActivity {
        BehindGate.app()
        // An intent is passed only when a test needs extras, such as def_page.
        val controller: ActivityController<MainActivity> =
            if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
            else Robolectric.buildActivity(MainActivity::class.java, intent)
        // Create must stop at the guard; the rest of the lifecycle then runs on what afterInit had
        // set up before it.
        assertTrue("the signature guard ends the process under Robolectric", ExitGuard.stops { controller.create() })
        // Play services report their missing manifest version on the main thread; the screen goes on.
        for (step in listOf<() -> Unit>({ controller.start() }, { controller.postCreate(null) }, { controller.resume() }, { controller.visible() })) {
            // If a step throws the Play services exception, that step's own idle is skipped, but
            // the remaining steps still run.
            try { step(); idle() } catch (e: com.google.android.gms.common.GooglePlayServicesMissingManifestValueException) {}
        }
        // This final idle drains anything the last step posted, including when it threw before
        // idling.
        idle()
        return controller.get()
    }

    /** Runs [block]; a guard further down the job (the rate prompt's signature check) ends it there. */
    private fun guarded(block: () -> Unit) {
        // The result of stops is dropped, so the block may finish normally or end at a guard, and
        // the test goes on either way.
        ExitGuard.stops(block)
    }

    @After
    fun clearTrip() {
        // LocationSessionState is static and outlives each test, so a trip left here would leak
        // into the next one.
        LocationSessionState.currentTrip = null
        // -1 is the index these tests use for "no running trip"; the mode test sets it to get the
        // mode dialog to open.
        LocationSessionState.activeIndexFlow.value = -1
    }

    private inline fun <reified T : MainBaseFragment> page(activity: MainActivity): T {
        // Only fragments attached to the activity's fragment manager count, so this fails if the
        // pager never attached the page.
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<T>()
        assertTrue("page ${T::class.simpleName} attached", pages.isNotEmpty())
        return pages.first()
    }

    @Test
    fun pagesShowTheLiveSpeedInTheChosenUnit() {
        val activity = mainBehindGuard()
        val digital = page<DigitalDashboardFragment>(activity)
        val gauge = page<MainDashboardFragment>(activity)
        // The speed is set on both the trip and the last route fix, so the pages show 10 m/s
        // whichever source they read.
        val trip = app.map.LocationSessionData(currentSpeed = 10f)
        LocationSessionState.currentTrip = trip
        LocationSessionState.lastRouteFlow.value = Location("gps").apply { speed = 10f }
        idle()
        // 10 m/s is 36 km/h, 22 mph or 19 kn: each page shows it in the unit chosen in the settings.
        val unit = AppUtils.settings.speedUnit
        val expected = when (unit) {
            SpeedAndDistanceUnitEnum.KMH -> "36"
            SpeedAndDistanceUnitEnum.MPH -> "22"
            SpeedAndDistanceUnitEnum.KNOT -> "19"
        }
        assertEquals(expected, digital.speedDistanceView!!.speedValue.text.toString())
        assertEquals(expected, gauge.speedDistanceView!!.speedValue.text.toString())
        // The gauge keeps the unrounded value, so a 0.5 tolerance is used: 10 m/s is 22.37 mph
        // against the shown 22, and 19.44 kn against 19.
        assertEquals(expected.toFloat(), (gauge.gaugeView as SpeedDialView).currentSpeed, 0.5f)
    }

    /** Runs the looper (and the stores' background writes) until [done] holds or about 5 s pass. */
    private fun idleUntil(done: () -> Boolean): Boolean {
        // Each round moves the looper clock 200 ms and sleeps 50 ms of wall time, giving
        // background writes a chance to finish; there are at most 50 rounds.
        for (i in 0 until 50) {
            // Idling is guarded because a task run during it may reach a guard and end the
            // process.
            guarded { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)) }
            if (done()) return true
            Thread.sleep(50)
        }
        // A last check means a condition that turned true during the final round is still
        // reported.
        return done()
    }

    @Test
    fun startWithEverythingGrantedStartsTheLocationService() {
        val activity = mainBehindGuard()
        val app = BehindGate.app()
        // Granting location and notification permissions and turning on the GPS provider leaves
        // the start flow nothing to ask for.
        shadowOf(app).grantPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.POST_NOTIFICATIONS,
        )
        val manager = app.getSystemService(android.content.Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        val digital = page<DigitalDashboardFragment>(activity)
        // start() is guarded because the flow may reach a guard before or after it asks for
        // anything.
        guarded { digital.start() }
        // On first use the permission guide shows once all is granted; the flow goes on when it closes.
        assertTrue(idleUntil { activity.guideDialog?.isShowing == true })
        guarded { activity.guideDialog!!.dismiss() }
        var service: Intent? = null
        // nextStartedService hands out one queued intent per call, so other services are skipped,
        // and a match is kept in service because later polls would not see it again.
        assertTrue(idleUntil {
            var next = shadowOf(app).nextStartedService
            while (next != null && next.component?.className != MapLocationService::class.java.name) next = shadowOf(app).nextStartedService
            if (next != null) service = next
            service != null
        })
        // Either form is accepted: the command may travel as the intent's action or as an "action"
        // extra.
        assertEquals("requestLocationUpdates", service!!.action ?: service!!.getStringExtra("action"))
    }

    @Test
    fun startWithoutLocationPermissionAsksForIt() {
        val activity = mainBehindGuard()
        val app = BehindGate.app()
        val digital = page<DigitalDashboardFragment>(activity)
        guarded { digital.start() }
        assertTrue(idleUntil {
            val shown = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            shown is app.dialog.LocationPermissionDialog && shown.isShowing
        })
        // The screen records that it is asking for permission.
        assertTrue(activity.isRequestingPermission)
        var next = shadowOf(app).nextStartedService
        // Draining the whole queue shows that no MapLocationService start was queued anywhere
        // among the started services.
        while (next != null && next.component?.className != MapLocationService::class.java.name) next = shadowOf(app).nextStartedService
        assertEquals(null, next)
    }

    @Test
    fun permissionDialogsOpenTheAppSettingsOrEndTheStart() {
        val activity = mainBehindGuard()
        val app = BehindGate.app()
        val digital = page<DigitalDashboardFragment>(activity)
        // No location permission: the location dialog asks; "later" ends the start with no service.
        guarded { digital.start() }
        assertTrue(idleUntil { activity.locationGuideDialog?.isShowing == true })
        val locationDialog = activity.locationGuideDialog!!
        // A cancel sent through the dialog's own listener has the same effect as choosing "later".
        guarded { locationDialog.listener!!.onCancel(locationDialog) }
        // After the refusal the screen stops requesting location and shows the permission guide
        // instead.
        assertTrue(idleUntil { !activity.isLocationRequesting && activity.guideDialog?.isShowing == true })
        // The permission guide's button opens this app's page in the system settings.
        val guide = activity.guideDialog!!
        // Action 0 is the guide's settings button.
        guarded { guide.actionListener!!.onGuideAction(guide, 0) }
        var opened = shadowOf(app).nextStartedActivity
        // Other started activities are skipped until the app-details settings intent turns up.
        while (opened != null && opened.action != android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS) opened = shadowOf(app).nextStartedActivity
        // The settings page is aimed at this package through a "package:" Uri.
        assertEquals("package:" + app.packageName, opened!!.data.toString())
        assertFalse(guide.isShowing)
    }

    @Test
    fun moveModeChangesTheModeAndIsRefusedDuringATrip() {
        val activity = mainBehindGuard()
        val digital = page<DigitalDashboardFragment>(activity)
        // While activeIndexFlow is 1 a trip is running, and the mode button opens no dialog.
        LocationSessionState.activeIndexFlow.value = 1
        guarded { digital.modeButton!!.performClick() }
        assertEquals(null, digital.modeDialog)
        LocationSessionState.activeIndexFlow.value = -1
        guarded { digital.modeButton!!.performClick() }
        val popup = digital.modeDialog!!
        // A mode different from the current one is picked so the change can be observed.
        val other = if (AppUtils.settings.currentMode == MoveModeEnum.Cycling) MoveModeEnum.Motorcycle else MoveModeEnum.Cycling
        guarded { popup.callback!!.selectMoveMode(other) }
        // The settings store writes in the background, so the check is polled.
        assertTrue(idleUntil { AppUtils.settings.currentMode == other })
    }

    @Test
    fun resetDuringATripStartsTheTripAfresh() {
        val activity = mainBehindGuard()
        val digital = page<DigitalDashboardFragment>(activity)
        // A trip at index 2 with 1500 m covered should come back as a fresh trip at index 1 with
        // no distance.
        LocationSessionState.activeIndexFlow.value = 2
        LocationSessionState.currentTrip = app.map.LocationSessionData(distance = 1500f, currentSpeed = 10f)
        guarded { digital.reset(); idle() }
        assertEquals(1, LocationSessionState.activeIndexFlow.value)
        // A null trip also counts as zero distance here.
        assertEquals(0f, LocationSessionState.currentTrip?.distance ?: 0f, 0.001f)
    }

    @Test
    fun pauseAndResumeActOnTheTrip() {
        val activity = mainBehindGuard()
        val digital = page<DigitalDashboardFragment>(activity)
        // Starting from index 1, the secondary action should move to 2 and the primary action then
        // to 3.
        LocationSessionState.activeIndexFlow.value = 1
        // Pausing then offers the rate prompt, whose signature guard ends the process under Robolectric.
        guarded { digital.onSecondaryAction(); idle() }
        assertEquals(2, LocationSessionState.activeIndexFlow.value)
        guarded { digital.onPrimaryAction(); idle() }
        assertEquals(3, LocationSessionState.activeIndexFlow.value)
    }

    @Test
    fun stopOpensTheTripDetailsFromTheMainScreen() {
        val activity = mainBehindGuard()
        val digital = page<DigitalDashboardFragment>(activity)
        // A running trip is needed for stop to save it and open its details.
        LocationSessionState.activeIndexFlow.value = 1
        var started: Intent? = null
        guarded { digital.stop(); idle() }
        // The details screen starts after background work, so this polls up to 50 times with 100
        // ms sleeps and skips any other activities started.
        for (i in 0 until 50) {
            guarded { idle() }
            started = shadowOf(activity).nextStartedActivity
            while (started != null && started.component?.className != HistoryDetailsActivity::class.java.name) {
                started = shadowOf(activity).nextStartedActivity
            }
            if (started != null) break
            Thread.sleep(100)
        }
        assertEquals(HistoryDetailsActivity::class.java.name, started!!.component!!.className)
        // "from" = 1 marks details opened at the end of a trip, not from the history list.
        assertEquals(1, started.getIntExtra("from", 0))
    }

    @Test
    fun theStopControlShowsDuringATripAndSavesIt() {
        val activity = mainBehindGuard()
        val ctx = BehindGate.app()
        // A disk with room: the trip is stored only while 10 MB are free.
        org.robolectric.shadows.ShadowStatFs.registerStats(ctx.filesDir, 100_000, 50_000, 50_000)
        val bar = page<MainDashboardFragment>(activity).bottomFunctionView!!
        val start = bar.findViewById<TextView>(R.id.start_btn)
        val stop = bar.findViewById<TextView>(R.id.lock_done)
        // A second of looper time lets the bar pick up flow changes before its visibility is read.
        val settle = { guarded { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) } }
        settle()
        assertEquals(View.VISIBLE, start.visibility)
        assertEquals(View.INVISIBLE, stop.visibility)
        val db = LocationDatabase.getDatabase(ctx, true)
        // The latest stored id, or 0 for an empty table, is the baseline; a saved trip shows up as
        // a larger id.
        val before = runBlocking { db.historyDao().getLatest() }?.id ?: 0
        // A 1500 m, 120 s trip set at index 1 makes the bar swap the start button for the stop
        // control.
        LocationSessionState.currentTrip = app.map.LocationSessionData(distance = 1500f, duration = 120L, currentSpeed = 10f)
        LocationSessionState.activeIndexFlow.value = 1
        settle()
        assertEquals(View.INVISIBLE, start.visibility)
        assertEquals(View.VISIBLE, stop.visibility)
        assertTrue(stop.text.isNotEmpty())
        guarded { stop.performClick() }
        // Saving is asynchronous, so the test waits for a newer row and then checks that it kept
        // the 1500 m.
        assertTrue(idleUntil { (runBlocking { db.historyDao().getLatest() }?.id ?: 0) > before })
        assertEquals(1500f, runBlocking { db.historyDao().getLatest() }!!.distance, 0.01f)
        settle()
        assertEquals(View.VISIBLE, start.visibility)
        assertEquals(View.INVISIBLE, stop.visibility)
    }

    @Test
    fun gaugeMaximumFollowsTheModeChosenOnTheMainScreen() {
        val activity = mainBehindGuard()
        val gauge = page<MainDashboardFragment>(activity)
        guarded { gauge.modeButton!!.performClick() }
        val popup = gauge.modeDialog!!
        // The two modes must have different default maxima; otherwise the loop would pass without
        // the gauge changing.
        assertTrue(getDefaultMaxSpeed(MoveModeEnum.Cycling) != getDefaultMaxSpeed(MoveModeEnum.Driving))
        // The settings screen's own mode is left alone: the gauge follows the mode chosen here.
        for (mode in listOf(MoveModeEnum.Driving, MoveModeEnum.Cycling)) {
            guarded { popup.callback!!.selectMoveMode(mode) }
            // The gauge's maximum must reach the selected mode's default, compared as a float.
            assertTrue(idleUntil { gauge.gaugeView!!.currentMaxSpeed == getDefaultMaxSpeed(mode).toFloat() })
        }
    }

    @Test
    fun sideMenuItemsOpenWhatTheyName() {
        val activity = mainBehindGuard()
        // The side menu's listener is called directly. Each nextStartedActivity takes the next
        // intent from the queue, so the assertions must follow the order of the calls.
        val menu = activity.slideMenu.onItemClickListener!!
        val app = shadowOf(activity)
        menu.onSettings()
        assertEquals(SettingsActivity::class.java.name, app.nextStartedActivity.component!!.className)
        menu.onFeedback()
        assertEquals(FeedbackActivity::class.java.name, app.nextStartedActivity.component!!.className)
        menu.onLanguage()
        assertEquals(LanguageActivity::class.java.name, app.nextStartedActivity.component!!.className)
        menu.onRemoveAds()
        assertEquals(IapActivity::class.java.name, app.nextStartedActivity.component!!.className)
        menu.onShare()
        // Share starts a plain ACTION_SEND intent, with no target activity to check.
        assertEquals(Intent.ACTION_SEND, app.nextStartedActivity.action)
    }

    @Test
    fun rotateTurnsTheScreenToLandscapeAndBackLeavesIt() {
        val activity = mainBehindGuard()
        AppPreferences.indicatorGuide = "false"
        // The indicator button should turn the screen to landscape, store that in AppSettings and
        // mark pendingResume.
        activity.findViewById<View>(R.id.indicator_button).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, AppSettings.screenOrientation)
        assertTrue(activity.getViewModel().pendingResume)
        // Back from landscape goes back to portrait and stores portrait, instead of leaving the
        // screen.
        activity.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, AppSettings.screenOrientation)
    }

    @Test
    fun defPageFromTheIntentChoosesThePage() {
        val ctx = BehindGate.app()
        // def_page 2 is a pager page: it is kept as the default page, no settings jump is pending,
        // and nothing is started.
        val map = mainBehindGuard(Intent(ctx, MainActivity::class.java).putExtra("def_page", 2))
        assertEquals(2, map.defaultPage)
        assertFalse(map.hasPendingSettingsJump)
        assertEquals(null, shadowOf(map).nextStartedActivity)
        val settings = mainBehindGuard(Intent(ctx, MainActivity::class.java).putExtra("def_page", 3))
        // Page 3 is no pager page: once the screen is in front it opens the settings instead.
        assertEquals(3, settings.defaultPage)
        assertEquals(SettingsActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun weakSignalBelowFortyPercentOfSatellitesInUse() {
        // 3 of 10 satellites is 30% and counts as weak, 4 of 10 is exactly 40% and does not, and 0
        // of 0 counts as weak.
        assertTrue(GpsCountModel(10, 3, false).isBelowThreshold())
        assertFalse(GpsCountModel(10, 4, false).isBelowThreshold())
        assertTrue(GpsCountModel(0, 0, false).isBelowThreshold())
    }

    // The collectors below start after the guard; each test starts the one it drives.

    @Test
    fun keepScreenOnFollowsTheSpeedAlertSetting() {
        val activity = mainBehindGuard()
        // mainLifecycleCoroutine5 starts after the guard, so the test launches it to watch the
        // setting.
        activity.lifecycleScope.launch { mainLifecycleCoroutine5(activity) }
        // settingsState is shared and static, so its value is saved here and put back in finally.
        val before = AppUtils.settingsState.value
        // Checks the FLAG_KEEP_SCREEN_ON bit in the window's layout flags.
        fun keptOn() = (activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
        try {
            AppUtils.settingsState.value = before.copy(speedAlertEnabled = false)
            idle()
            assertFalse(keptOn())
            AppUtils.settingsState.value = before.copy(speedAlertEnabled = true)
            idle()
            assertTrue(keptOn())
        } finally {
            AppUtils.settingsState.value = before
        }
    }

    @Test
    fun locationLostDuringATripAsksForItAgain() {
        val activity = mainBehindGuard()
        activity.lifecycleScope.launch { mainLifecycleCoroutine6(activity) }
        try {
            // Set by the application's location monitor when a running trip loses GPS or permission.
            AppUtils.flag.value = true
            assertTrue(idleUntil {
                val shown = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                shown is app.dialog.LocationPermissionDialog && shown.isShowing
            })
            assertTrue(activity.isRequestingPermission)
        } finally {
            // The flag is static, so it is cleared again whether or not the test passed.
            AppUtils.flag.value = false
        }
    }

    @Test
    fun updateMarksTheMenuUntilTheSideMenuWasOpened() {
        val activity = mainBehindGuard()
        // Both collectors start after the guard, so the test launches them to drive the badge.
        activity.lifecycleScope.launch { MainLifecycleBinder(activity).bind() }
        activity.lifecycleScope.launch { MainLifecycleBindCollector(activity).run() }
        // Clearing the stored version makes version 42 count as not yet seen.
        AppPreferences.clickedAppVersion2 = ""
        activity.getViewModel().sideUpdateVersionCode = 42
        // A side update code together with a finished update check should raise the mark on the
        // app bar icon.
        activity.getViewModel().upgradeCheckedFlow.value = true
        val badge = activity.appBarView!!.notifyImageView!!
        assertTrue(idleUntil { badge.notify })
        assertTrue(activity.hasSideUpdate)
        // Opening the side menu records the version as seen, and the mark goes.
        activity.drawerLayout.openDrawer(Gravity.START, false)
        assertTrue(idleUntil { !badge.notify })
        // The seen version is stored as a string.
        assertEquals("42", AppPreferences.clickedAppVersion2)
    }

    @Test
    fun sideUpdateShowsTheUpdateDialogWhoseButtonOpensTheStoreAndWhoseIconCloses() {
        val activity = mainBehindGuard()
        val app = BehindGate.app()
        // What LocaleApplication.onCreate sets in the app's own process (the test JVM is not that process).
        AppHolder.application = app
        val menu = activity.slideMenu.onItemClickListener!!
        val connectivity = app.getSystemService(android.net.ConnectivityManager::class.java)
        // With no active network, the update item shows a toast with the main_activity string
        // instead of a dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        menu.onUpdate()
        assertEquals(app.getString(R.string.main_activity), org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.toString())
        // BaseApplication.onCreate past its gate: the update setup with the application's update helper.
        UpdateManager.getInstance().apply {
            context = app
            config = UpdateOptions().apply { helper = app.UpdateHelper(4) }
            initialized = true
        }
        // afterInit past its guard: the controllers and the start check, Play offering version 122 with no flow it can start here.
        val controller = AppUpgradeListener(activity)
        activity.appUpdateManager = controller
        activity.appUpgradeChecker = SideUpgradeChecker(activity, controller.createSession())
        controller.helper.appUpdateManager = FakeAppUpdateManager(activity)
            .apply { setUpdateAvailable(122, -1) }
        // The check runs against the fake manager; idling lets its result reach the controllers.
        controller.checkUpdate(activity)
        idle()
        // A connected Wi-Fi network with internet capability lets the update item go on to its
        // dialog.
        shadowOf(connectivity).setActiveNetworkInfo(
            org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED
            )
        )
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        )
        fun openDialog(): UpgradeDialog {
            menu.onUpdate()
            idle()
            // The cast fails the test if the latest dialog is not an UpgradeDialog.
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as UpgradeDialog
            assertTrue(dialog.isShowing)
            return dialog
        }
        val dialog = openDialog()
        assertEquals(app.getString(R.string.have_new_upgrade), dialog.titleView!!.text.toString())
        assertTrue(dialog.messageView!!.text.toString().contains("new version"))
        assertEquals(app.getString(R.string.update_now), dialog.countView!!.text.toString())
        // The update button opens the store page and stores the version as clicked from the side menu.
        dialog.countView!!.performClick()
        idle()
        assertFalse(dialog.isShowing)
        // The store page is opened through a market Uri carrying this package name.
        assertEquals("market://details?id=${app.packageName}", shadowOf(activity).nextStartedActivity.dataString)
        // The clicked version, 122 from the fake manager, is written in the background, so the
        // check is polled.
        assertTrue(idleUntil { AppPreferences.clickedSideUpdateVersion == 122 })
        // The close icon closes it and opens nothing.
        val again = openDialog()
        again.findViewById<View>(R.id.icon_modal)!!.performClick()
        idle()
        assertFalse(again.isShowing)
        // The store intent was already taken from the queue above, so null shows that the close
        // icon started nothing.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
