/*
 * Hosts the three speed pages in a ViewPager, the side menu, the app bar and an optional home
 * banner; position 2 puts the app in map mode. afterInit wires the views, registers the
 * location-permission launcher, connects a GoogleApiClient, starts the update checker and launches
 * lifecycle-scoped observers. checkPermissions is one suspending chain of GPS, location, battery,
 * notification and guide steps, each bridged from a dialog or system callback through
 * suspendCancellableCoroutine. The callback fields that chain leaves behind are completed later by
 * onActivityResult, onRequestPermissionsResult and onResume. isRequestingPermission holds back ads
 * on page changes while the chain runs, and weakSignalJob and guardJob schedule and auto-close the
 * weak-GPS popup.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import actions.FloatingAction
import actions.FragmentAction
import adapter.SpeedPagerAdapter
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.helper.widget.Layer
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.datastore.preferences.core.edit
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.viewpager.widget.ViewPager
import app.util.AppUtils
import callback.EmptyCallback
import app.util.ToastUtils
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import app.location2.AppInitSupplier
import common.LandscapeHelper
import common.PendingToast
import common.StateListener
import common.StateListeners
import app.util2.RemoteConfig
import config.ToastQueue
import consent.ConsentDismissListener
import app.consent.ConsentHolder as ConsentHelper
import app.dialog.GpsPermissionDialog
import dialog.GuideDialog
import app.dialog.LocationPermissionDialog
import app.dialog.NotificationDialog
import dialog.NotificationSettingDialog
import app.dialog.PermissionBottomDialog
import dimen.DimenUtils
import display.DisplayUtils
import app.dashboard.BaseFragment
import app.dashboard.MainBaseFragment
import app.dashboard.MainMapFragment as MapFragment
import app.map.GpsCountModel as GpsState
import guide.EventTask
import guide.GuideView
import guide.ViewTask
import helper.InstrumentAction
import helper.LocationPermissionCallback
import speed.alert.SpeedWarnAnimationHelper
import speed.alert.StateFlows
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import listeners.MenuClickListener
import app.location.MapLocationManagerAuto
import app.logging.Logger
import logger.FileLogger
import logger.LogConfig
import model.PendingAction
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import permission.PermissionUtils
import app.datastore2.AppPreferences
import prefs.BatteryPreferences
import prefs.GuideFlagUpdate
import prefs.PagePreferences
import app.datastore2.userStateDataStore as dataStore
import app.rate.RateHelper
import rate.ShowRateTask
import runtime.AppContext
import screen.BannerLayoutTask
import screen.BannerStateObserver
import base.BaseActivity
import app.coroutines3.ResumeOnDismissUnitCallback as BatteryDismissListener
import app.coroutines3.DispatchFragmentsAction
import screen.FloatingGuideListener
import app.coroutines3.ApiConnectionCallbacks as GpsCountObserverCoroutine
import app.coroutines3.GpsRequestHolder as GpsDialogListener
import screen.GpsDialogTask
import app.coroutines3.ContinuationResumeCallback as GpsResultCallback
import app.coroutines3.GpsLocationCallback as GpsSettingsCallback
import app.coroutines3.GpsCountObserverCoroutine as GpsSignalObserver
import screen.GuideActionListener
import app.coroutines3.GuideCallbacks
import screen.GuideDialogTask
import screen.GuideDismissListener
import app.coroutines3.ResumeOnDismissUnitCallback as GuideResumeListener
import screen.IndicatorGuideListener
import screen.InstrumentGuideListener
import app.coroutines3.LocationPermissionDialogListener as LocationDialogListener
import screen.LocationDialogTask
import app.coroutines3.MapLocationPermissionHelper as LocationPermissionResult
import app.coroutines3.GpsLocationResultCallback as LocationSettingsResultCallback
import app.coroutines3.mainLifecycleCoroutine4
import app.coroutines3.mainLifecycleCoroutine5
import app.coroutines3.mainLifecycleCoroutine6
import app.coroutines3.MainLifecycleBinder
import app.coroutines3.MainLifecycleBindCollector
import app.coroutines3.MainConnectionFailedListener
import app.coroutines3.NotificationResultHandler as NotificationAllowCallback
import screen.NotificationCloseCallback
import app.coroutines3.NotificationPermissionHandler as NotificationSettingAllowCallback
import app.coroutines3.PermissionDeniedHandler as NotificationSettingCloseCallback
import screen.PermissionStateObserver
import screen.RestoreStateTask
import app.coroutines3.PermissionRefreshCoroutine
import app.coroutines3.PermissionCheckCoroutine
import app.coroutines3.PermissionFallbackCoroutine
import app.coroutines3.SideUpgradeChecker
import app.coroutines3.AppUpgradeListener as UpgradeController
import screen.ViewModelObserver
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter
import app.settings.AppSettings
import app.security.SignatureChecker
import speedometer.gpsspeedometer.gps.odometer.speed.ads.HomeBannerAD
import speedometer.gpsspeedometer.gps.odometer.speed.map.service.CurrentLocationService
import speedometer.gpsspeedometer.gps.odometer.speed.map.service.MapLocationService
import speedometer.gpsspeedometer.gps.odometer.speed.map.service.NotificationBarService
import speedometer.gpsspeedometer.gps.odometer.speed.view.ADHomeBannerLayoutView
import speedometer.gpsspeedometer.gps.odometer.speed.view.HomeBannerLoader as BannerLoadCallback
import speedometer.gpsspeedometer.gps.odometer.speed.view.GpsStatusView
import speedometer.gpsspeedometer.gps.odometer.speed.view.MainAppBarView
import speedometer.gpsspeedometer.gps.odometer.speed.view.MainTabLayout
import speedometer.gpsspeedometer.gps.odometer.speed.view.MainViewPager
import speedometer.gpsspeedometer.gps.odometer.speed.widget.SlideMenuLayout
import tasks.ActivityTask
import tts.CancelListener
import tts.ConfirmListener
import tts.EngineSelector
import tts.EngineState
import tts.TTSManager
import app.tts.TtsPrefs as TTSPrefs
import tts.VoiceNotAvailableDialog
import app.upgradeui.UpgradeListener
import app.util.Analytics
import utils.Global
import app.util.DateUtils
import verify.SignatureVerifier
import viewmodel.MapViewModel
import web.WebPage
import java.lang.ref.WeakReference
import java.util.Locale
import app.ads3.AdGate
import app.ads3.HistoryTripFullAd
import app.ads3.SplashAd
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.AppConfig
import app.coroutines2.CoroutineBridge
import app.datastore2.SaveStateTransform
import app.datastore2.SettingsState
import app.datastore2.UserStateStore
import app.iap.IntListener
import app.iap.InterstitialAdManager
import app.iap.AppUtils as RtlHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.dialog.ArrowOnlyPopup
import screen.ScreenUtil

class MainActivity : BaseActivity(),
    GuideCallbacks,
    MainAppBarView.OnMainAppBarItemClickListener,
    ADHomeBannerLayoutView.OnAdShowListener,
    SpeedWarnAnimationHelper.OverSpeedListener {

    var gpsStatusView: GpsStatusView? = null
    lateinit var mainTabLayout: MainTabLayout
    lateinit var slideMenu: SlideMenuLayout
    lateinit var viewPager: MainViewPager
    /**
     * Shown on pages 0 and 1 and hidden on the map page (position 2) by onPageSelected.
     */
    var visibilityLayer: Layer? = null
    lateinit var drawerLayout: DrawerLayout
    var pagerAdapter: SpeedPagerAdapter? = null
    var homeBannerView: ADHomeBannerLayoutView? = null
    var guideAnchorView: View? = null
    /**
     * Created on first use by getCurrentLocation with the application context, and set back to
     * null in onDestroy.
     */
    var locationHelper: MapLocationManagerAuto? = null
    var rateHelper: RateHelper? = null
    /**
     * Completes the GPS step when no guide dialog is used. onActivityResult calls it once for
     * request 101 with resultCode == RESULT_OK (-1) and then clears it.
     */
    var gpsResultCallback: ((Boolean) -> Unit)? = null
    /**
     * Set to the location step's handleResult just before the permission launcher runs.
     */
    var locationResultCallback: ((Boolean) -> Unit)? = null
    /**
     * Records which flow asked for permissions. After a return from the settings screen, onResume
     * dispatches on its ordinal and then clears it.
     */
    var pendingAction: PendingAction? = null
    /**
     * True while checkPermissions runs. pageSelectedCoroutine shows no ad while it is set.
     */
    var isRequestingPermission = false
    /**
     * True only while the location-permission step is waiting. reqLocation and startMove return at
     * once while it is set, so that step is never started twice in parallel.
     */
    var isLocationRequesting = false
    var appUpgradeChecker: SideUpgradeChecker? = null
    /**
     * Kept so that onActivityResult and onResume can forward battery-setting results to this
     * dialog.
     */
    var batteryDialog: PermissionBottomDialog? = null
    var isUpdateChecked = false
    /**
     * Only read when the drawer opens, to log the side-update analytics event.
     */
    var hasSideUpdate = false
    /**
     * Written to AppPreferences when the user taps update in the upgrade dialog.
     */
    var updateVersionCode = 0
    /**
     * When true, the next onResume reports through permissionResultCallback whether notifications
     * are now enabled, then resets the flag.
     */
    var notificationPromptPending = false
    /**
     * Receives true or false from onRequestPermissionsResult (request 200 or 201) and from
     * onResume's notification check.
     */
    var permissionResultCallback: ((Boolean) -> Unit)? = null
    /**
     * Holds the delayed weak-signal popup that is still pending. Null means none is scheduled, and
     * updateWeakSignal starts a new one only in that case.
     */
    var weakSignalJob: Job? = null
    var weakSignalTipJob: Job? = null
    /**
     * Auto-dismiss timer started after the weak-signal popup shows. It closes the popup after 3.5
     * s.
     */
    var guardJob: Job? = null

    /** The running job of a notification-bar event of index 3 (LazyViewAction). */
    var notifyJob: Job? = null
    /**
     * updateWeakSignal does nothing until this is true.
     */
    var bannerReady = false
    /**
     * The status view whose popup was last shown, kept so that dismissWeakSignal can close it.
     */
    var weakSignalView: GpsStatusView? = null
    var appUpdateManager: UpgradeController? = null
    /**
     * Time of the last direct location-permission request, in epoch milliseconds.
     */
    var lastLocationRequestTime = 0L
    var permissionDialog: LocationPermissionDialog? = null
    /**
     * Built on the first guided location request and reused on later ones.
     */
    var locationGuideDialog: LocationPermissionDialog? = null
    /**
     * Connected in afterInit and disconnected in onDestroy. checkLocationSettings reports false
     * while it is null.
     */
    var googleApiClient: GoogleApiClient? = null
    var guideDialog: GuideDialog? = null
    var gpsDialog: GpsPermissionDialog? = null
    var bannerJob: Job? = null
    /**
     * Set by initData for page 3 and consumed once by afterInit to open the settings screen.
     */
    var hasPendingSettingsJump = false
    /**
     * Registered in afterInit. Launching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var locationPermissionRequest: ActivityResultLauncher<Array<String>>
    var appBarView: MainAppBarView? = null
    var menuButton: ImageView? = null

    val TAG_NAME = "MainActivity"

    /** Same as TAG_NAME, for the callers that use this name. */
    val logTag: String
        get() = TAG_NAME
    /**
     * Page chosen by initData. -1 means none was given, 0 to 2 select a pager page, and 3 means
     * the settings screen opens instead.
     */
    var defaultPage: Int = -1

    /**
     * Renames the JVM getter so that the delegated property does not clash with getViewModel()
     * below.
     */
    @get:JvmName("viewModelRef")
    private val viewModel: MapViewModel by viewModels()

    /**
     * StateListeners.all holds only a WeakReference to this listener, so this field keeps it
     * reachable for as long as the activity lives.
     */
    private val stateListener = StateListener { }

    /**
     * Callbacks for the update dialog. Besides logging, onClickUpdate resets the stored update
     * state to 0 and records updateVersionCode as the chosen version.
     */
    val upgradeDialogListener = object : UpgradeListener {
        override fun onClickUpdate() {
            Logger.tag(TAG_NAME)
            Logger.d("UpgradeDialog onCLickUpdate")
            AppPreferences.setUpdateState(0)
            AppPreferences.setUpdateVersion(updateVersionCode)
            Analytics.log("version_update", "update_initiative_click")
        }

        override fun onClickClose() {
            Logger.tag(TAG_NAME)
            Logger.d("UpgradeDialog onClickClose")
        }

        override fun onShow() {
            Logger.tag(TAG_NAME)
            Logger.d("UpgradeDialog onShow")
            Analytics.log("version_update", "update_initiative_show")
        }

        override fun onCancelUpgrade() {
            Logger.tag(TAG_NAME)
            Logger.d("UpgradeDialog onCancelUpgrade")
        }

        override fun onDismiss() {
            Logger.tag(TAG_NAME)
            Logger.d("UpgradeDialog onDismiss")
            Analytics.log("main_page", "gauge_visible")
            Analytics.logFirst("gauge_visible_first")
        }
    }

    /**
     * Asks Play services whether the location settings allow a high-accuracy request with a 30 s
     * interval and 5 s fastest interval. The outcome goes to LocationSettingsResultCallback
     * together with the caller's callback. With no client, callback(false) runs at once and no
     * settings check is made.
     */
    fun checkLocationSettings(activity: MainActivity, callback: (Boolean) -> Unit) {
        val client = googleApiClient
        if (client != null) {
            val request = LocationRequest.create()
            request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            request.interval = 30000L
            request.fastestInterval = 5000L
            val requests = ArrayList<LocationRequest>()
            requests.add(request)
            val settingsRequest = LocationSettingsRequest.Builder()
                .addAllLocationRequests(requests)
                .setAlwaysShow(true)
                .build()
            val result = LocationServices.SettingsApi.checkLocationSettings(client, settingsRequest)
            result.setResultCallback(LocationSettingsResultCallback(this, activity, callback))
        } else {
            callback(false)
        }
    }

    /**
     * A page left in BridgeActivity.pendingPage wins and is cleared, so it is used only once.
     * Otherwise the "def_page" extra is read, giving -1 when absent. Example: pendingPage 3 gives
     * defaultPage 3 and sets hasPendingSettingsJump.
     */
    override fun initData() {
        var page = BridgeActivity.pendingPage
        if (page != null) {
            BridgeActivity.pendingPage = null
        } else {
            page = intent.getIntExtra("def_page", -1)
        }
        if (page == 3) hasPendingSettingsJump = true
        defaultPage = page
    }

    override fun afterInit(savedInstanceState: Bundle?) {
        // Runs only on a fresh start, so a recreated activity with a non-null state does not open
        // settings again. withResumed waits until the activity is resumed before starting the
        // settings screen.
        if (savedInstanceState == null && hasPendingSettingsJump) {
            hasPendingSettingsJump = false
            lifecycleScope.launch {
                withResumed {
                    SettingsActivity.start(this@MainActivity, true)
                }
            }
        }
        savedInstanceState?.getBoolean("flag", false)
        lifecycleScope.launch(Dispatchers.Main) {
            initViewCoroutine2()
        }

        // The notification-bar service starts here only when notifications are already enabled.
        // checkPermissions starts it later if the user allows notifications.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            NotificationBarService.NotificationHelper.startService(this)
        }
        rateHelper = RateHelper(this)

        // Built on the application context. The connection callbacks and the failure listener
        // receive this activity.
        val client = GoogleApiClient.Builder(AppContext.get())
            .addApi(LocationServices.API)
            .addConnectionCallbacks(GpsCountObserverCoroutine(this))
            .addOnConnectionFailedListener(MainConnectionFailedListener(this))
            .build()
        googleApiClient = client
        client.connect()

        // Views are found by numeric resource ids. The lookups with !! throw at once if the layout
        // lacks the view, while the others stay nullable and are used with ?. below.
        appBarView = findViewById(2131296942)
        drawerLayout = findViewById(2131296692)!!
        slideMenu = findViewById(2131297255)!!
        viewPager = findViewById(2131297491)!!
        menuButton = findViewById(2131297216)
        visibilityLayer = findViewById(2131297400)
        homeBannerView = findViewById(2131296367)
        guideAnchorView = findViewById(2131296944)

        appBarView?.setOnMainAppBarItemClickListener(this)
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EmptyCallback())

        // Side-menu actions. Each opens a screen or flow, and most also log an analytics event
        // first.
        slideMenu.onItemClickListener = object : SlideMenuLayout.MenuActionListener {

            override fun onFeedback() {
                val context: Context = this@MainActivity
                context.startActivity(Intent(context, FeedbackActivity::class.java))
            }

            override fun onSettings() {
                Analytics.logFirst("setting_click_first")
                Analytics.log("sidebar", "setting_click")
                SettingsActivity.start(getActivity(), false)
            }

            override fun onRemoveAds() {
                IapActivity.start(this@MainActivity, 2)
            }

            override fun onPrivacyPolicy() {
                WebPage.open(
                    getActivity(),
                    getActivity().resources.getString(2131886539),
                    ContextCompat.getColor(getActivity(), 2131035089)
                )
            }

            // A missing app to share with is only printed. The toast is queued in ToastQueue with
            // target "*" either way and is shown by the next onResume.
            override fun onShare() {
                val context: Context = getActivity()
                try {
                    val sharingIntent = Intent("android.intent.action.SEND")
                    sharingIntent.type = "text/plain"
                    val appName = context.getString(2131886618)
                    sharingIntent.putExtra("android.intent.extra.SUBJECT", context.getString(2131886617, appName))
                    sharingIntent.putExtra("android.intent.extra.TEXT", "https://share.example/app")
                    context.startActivity(sharingIntent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                val message = getActivity().getString(2131886641)
                ToastQueue.pending = PendingToast("*", message)
            }

            override fun onLanguage() {
                Analytics.logFirst("language_click_first")
                Analytics.log("sidebar", "language_click")
                val context: Context = this@MainActivity
                context.startActivity(Intent(context, LanguageActivity::class.java))
            }

            override fun onRate() {
                Analytics.logFirst("rate_click_first")
                Analytics.log("sidebar", "rate_click")
                val helper = rateHelper
                // The rating flow launches only when a helper exists and the app has not been
                // rated yet.
                if (helper != null && !AppPreferences.isRated) {
                    lifecycleScope.launch(block = ShowRateTask(helper, this@MainActivity))
                }
            }

            override fun onUpdate() {
                Analytics.log("version_update", "side_update_click")
                // Without a network connection only a toast is shown, and no upgrade check runs.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    appUpgradeChecker?.checkUpgrade(this@MainActivity, lifecycleScope)
                } else {
                    Global.toast(2131886349)
                }
            }
        }

        menuButton?.setOnClickListener(MenuClickListener(this, 2))

        gpsStatusView = findViewById(2131296776)
        slideMenu = findViewById(2131297255)!!
        mainTabLayout = findViewById(2131296946)!!
        // With three pages, an offscreen limit of 2 keeps every page alive from any position. This
        // lets forEachFragment and the tag lookups reach all three fragments.
        val adapter = SpeedPagerAdapter(this, supportFragmentManager)
        pagerAdapter = adapter
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 2
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            // Position 2 is the map page: map mode goes on, the layer is hidden and any
            // weak-signal popup is closed. Any other position turns map mode off and shows the
            // layer.
            override fun onPageSelected(position: Int) {
                if (position != 2) {
                    AppUtils.setMapMode(false, this@MainActivity)
                    visibilityLayer?.visibility = View.VISIBLE
                } else {
                    AppUtils.setMapMode(true, this@MainActivity)
                    visibilityLayer?.visibility = View.GONE
                    dismissWeakSignal()
                }
                val activity = getActivity()
                // requestedOrientation 0 is landscape, and the landscape setup is reapplied after
                // each page change.
                if (activity.requestedOrientation == 0) {
                    LandscapeHelper.apply(activity, false)
                }
                PagePreferences.onPageChanged()
                // On devices with a navigation bar, the bar is hidden and returns only transiently
                // on a swipe.
                if (DisplayUtils.hasNavigationBar(activity)) {
                    val window = activity.window
                    WindowCompat.setDecorFitsSystemWindows(window, false)
                    val controller = WindowInsetsControllerCompat(window, window.decorView)
                    controller.hide(WindowInsetsCompat.Type.navigationBars())
                    controller.systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
                // Page changes replayed while the pager restores its state do not trigger the ad
                // check.
                if (!viewPager.isRestoringState) {
                    lifecycleScope.launch {
                        pageSelectedCoroutine()
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })

        mainTabLayout.setupWithViewPager(viewPager)

        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            // Besides analytics, drawerOpenedCoroutine records the side-update version code in the
            // clicked-versions list.
            override fun onDrawerOpened(drawerView: View) {
                Analytics.logFirst("side_button_click_first")
                Analytics.log("sidebar", "side_button_click")
                if (hasSideUpdate) {
                    Analytics.log("version_update", "side_update_show")
                }
                lifecycleScope.launch(Dispatchers.Unconfined) {
                    drawerOpenedCoroutine()
                }
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })

        // Compares part of the signing certificate with the expected value
        try {
            val bytes = SignatureChecker.getSignature(this).substring(888, 919).toByteArray()
            val expected = "dfab6c57e5eeb2016626b332ca2623d".toByteArray()
            // Uses the same prefix-or-full comparison as LanguageActivity, on characters 888 until
            // 919. On an even millisecond a random prefix of 1 to 15 bytes is checked; otherwise
            // all 31 bytes must match.
            if (System.currentTimeMillis() % 2L == 0L) {
                val end = SignatureChecker.random.nextInt(0, bytes.size / 2)
                var i = 0
                var result: Int
                while (true) {
                    // Getting past end with every byte equal leaves result 0x8000000, whose xor
                    // with itself is 0. A mismatch leaves 16, and fail() runs.
                    if (i > end) {
                        result = 0x8000000
                        break
                    }
                    if (bytes[i] != expected[i]) {
                        result = 16
                        break
                    }
                    i++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureChecker.fail()
                }
            } else if (!expected.contentEquals(bytes)) {
                SignatureChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureChecker.fail()
        }
        // A second check on characters 1936 until 1967 goes through SignatureVerifier with the
        // same rule. Any exception, such as one from a signature too short for the slice, also
        // calls fail().
        try {
            val bytes = SignatureVerifier.getSignature(this).substring(1936, 1967).toByteArray()
            val expected = "c6c02b97fec8e2260b1652f31f6f961".toByteArray()
            if (System.currentTimeMillis() % 2L == 0L) {
                val end = SignatureVerifier.random.nextInt(0, bytes.size / 2)
                var i = 0
                var result: Int
                while (true) {
                    if (i > end) {
                        result = 0x8000000
                        break
                    }
                    if (bytes[i] != expected[i]) {
                        result = 16
                        break
                    }
                    i++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureVerifier.fail()
                }
            } else if (!expected.contentEquals(bytes)) {
                SignatureVerifier.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.fail()
        }

        Logger.tag(TAG_NAME)
        Logger.d("initAppUpdateChecker  $this")
        // The side checker shares the controller's session. An exception from checkUpdate is
        // printed and startup continues.
        val controller = UpgradeController(this)
        appUpdateManager = controller
        appUpgradeChecker = SideUpgradeChecker(this, controller.createSession())
        try {
            appUpdateManager?.checkUpdate(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (getActivity().requestedOrientation != AppSettings.screenOrientation) {
            getActivity().requestedOrientation = AppSettings.screenOrientation
        }
        // In landscape (0) the landscape helper is applied at start, as onPageSelected and
        // onResume also do.
        if (getActivity().requestedOrientation == 0) {
            LandscapeHelper.apply(this, false)
        }

        // Activity-result launchers must be registered before the activity is started. That is why
        // this registration happens during init and not inside checkPermissions.
        locationPermissionRequest = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            LocationPermissionCallback(this)
        )

        StateListeners.all.add(WeakReference(stateListener))

        // Receives the saved bundle, which is null on a fresh start.
        lifecycleScope.launch(block = RestoreStateTask(this, savedInstanceState))

        val consentHelper = ConsentHelper.getInstance()
        val appContext: Context = applicationContext
        // A pending consent form is shown with a dismiss listener. Without a form, the waiting
        // consent callbacks are released at once. Any throwable is recorded with Crashlytics and
        // the callbacks are released as well, so startup continues.
        try {
            val form = consentHelper.consentForm
            if (form != null) {
                val listeners = consentHelper.callback
                if (listeners != null) {
                    for (reference in listeners) {
                        reference.get()
                    }
                }
                form.show(this, ConsentDismissListener(consentHelper, appContext))
            } else {
                consentHelper.callback?.releaseAll()
            }
        } catch (e: Throwable) {
            CrashReporter.getInstance().recordException(e)
            val listeners = consentHelper.callback
            if (listeners != null) {
                e.message
                listeners.releaseAll()
            }
        }

        // bannerFlow is raised only while AppSettings.bannerLoaded is false.
        if (!AppSettings.bannerLoaded) {
            StateFlows.bannerFlow.value = true
        }
        // These collectors run in lifecycleScope, so all of them stop when the activity is
        // destroyed.
        lifecycleScope.launch(block = ViewModelObserver(this))
        lifecycleScope.launch(block = PermissionStateObserver(this))
        lifecycleScope.launch { mainLifecycleCoroutine4(this@MainActivity) }
        lifecycleScope.launch(block = GpsSignalObserver(this))
        lifecycleScope.launch { AppUtils.settingsState.collect(NotifyFlowCollector(this@MainActivity)) }
        lifecycleScope.launch(block = BannerStateObserver(this))
        lifecycleScope.launch { MainLifecycleBinder(this@MainActivity).bind() }
        lifecycleScope.launch { MainLifecycleBindCollector(this@MainActivity).run() }
        lifecycleScope.launch { mainLifecycleCoroutine5(this@MainActivity) }
        lifecycleScope.launch { mainLifecycleCoroutine6(this@MainActivity) }

        mainTabLayout.postDelayed(ActivityTask(this, 4), 2000L)

        // The remote value "is_home_b_enable" counts only when it is exactly "true". An empty
        // value or a failed read leaves "false".
        var homeBannerEnabled = "false"
        try {
            val value = RemoteConfig.getString("is_home_b_enable", "false")
            if (value.isNotEmpty()) {
                homeBannerEnabled = value
            }
        } catch (e: Exception) {
        }

        // The banner also needs AdGate's permission. The pages are first told through
        // delayLoadBanner, then the ad listener is set and the ad is loaded.
        if (homeBannerEnabled == "true" && AdGate.isAdAllowed(this)) {
            val bannerView = homeBannerView
            if (bannerView != null) {
                bannerView.setOnAdShowListener(this)
                bannerView.visibility = View.VISIBLE
                delayLoadBanner()
                HomeBannerAD.setListener(BannerLoadCallback(bannerView, this))
                HomeBannerAD.loadAd(this)
                Global.runOnUi(ViewTask(bannerView, 0))
            }
            mainTabLayout.post(BannerLayoutTask())
        }

        lifecycleScope.launchWhenCreated {
            Global.eventFlow.collect { }
        }

        // Only pages 0 to 2 are selected here, without animation. Page 3 was handled as a settings
        // jump, and -1 keeps the pager's default page.
        val page = defaultPage
        if (page >= 0 && page < 3) {
            viewPager.setCurrentItem(page, false)
            sendClickShowEvent()
        }
        // Removed again in onDestroy.
        SpeedWarnAnimationHelper.addOnOverSpeedListener(this)
    }

    /**
     * Runs the permission steps strictly in order, each suspending until its dialog or system
     * result arrives: GPS, fine location, battery (only when isAuto), notifications, then the
     * guide dialog. The result is true only when both GPS and fine location are granted; the later
     * steps never change it.
     */
    suspend fun checkPermissions(isAuto: Boolean): Boolean {
        isRequestingPermission = true
        LogConfig.app?.let { FileLogger.write(it, "检查gps权限", 12) }
        // checkGps may return null, and only true counts as GPS being on.
        var gpsGranted = PermissionUtils.checkGps(this, false) == true
        AppUtils.log("检查gps权限返回: $gpsGranted")

        if (gpsGranted) {
            mapViewModel().gpsState.value = 1
        } else {
            AppUtils.log("请求gps权限")
            gpsGranted = suspendCancellableCoroutine { continuation ->
                Logger.tag(TAG_NAME)
                Logger.d("requestGPSResult  ${Global.config.gpsGuideDialog}")
                // With the guide flag on, the GPS dialog is built once and cached. Each call
                // installs a new listener bound to the current continuation, so the dialog resumes
                // this request rather than an earlier one.
                if (Global.config.gpsGuideDialog) {
                    if (gpsDialog == null) {
                        val dialog = GpsPermissionDialog(this)
                        dialog.setContentView(2131492971)
                        val titleView: TextView? = dialog.findViewById(2131297393)
                        val contentView: TextView? = dialog.findViewById(2131297328)
                        val okView: TextView? = dialog.findViewById(2131297339)
                        dialog.gpsOpenView = okView
                        val cancelView: TextView? = dialog.findViewById(2131296512)
                        dialog.cancelView = cancelView
                        okView?.setOnClickListener(dialog)
                        cancelView?.setOnClickListener(dialog)
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        // In landscape (0) the dialog is three times the dimension wide and full
                        // height. The status bar is hidden through the insets controller on API 30
                        // and later, and through FLAG_FULLSCREEN (1024) before that. In portrait
                        // the dialog is full width, since -1 is MATCH_PARENT.
                        if (AppSettings.screenOrientation == 0) {
                            val attributes = dialog.window?.attributes
                            val dimensionPixelSize = resources.getDimensionPixelSize(2131099826)
                            if (attributes != null) {
                                attributes.width = dimensionPixelSize * 3
                            }
                            if (attributes != null) {
                                attributes.height = -1
                            }
                            if (Build.VERSION.SDK_INT >= 30) {
                                dialog.window?.insetsController?.hide(WindowInsets.Type.statusBars())
                            } else {
                                dialog.window?.setFlags(1024, 1024)
                            }
                            dialog.window?.attributes = attributes
                            dialog.window?.setBackgroundDrawableResource(2131035089)
                        } else {
                            val attributes = dialog.window?.attributes
                            if (attributes != null) {
                                attributes.width = -1
                            }
                            dialog.window?.attributes = attributes
                        }
                        val title = getString(2131886291)
                        titleView?.text = title
                        titleView?.visibility = View.VISIBLE
                        val content = getString(2131886292, getString(2131886618))
                        contentView?.text = content
                        contentView?.visibility = View.VISIBLE
                        val ok = getString(2131886665)
                        okView?.text = ok
                        okView?.visibility = View.VISIBLE
                        val cancel = getString(2131886498)
                        cancelView?.text = cancel
                        cancelView?.visibility = View.VISIBLE
                        gpsDialog = dialog
                    }
                    gpsDialog?.listener = GpsDialogListener(this, this, continuation)
                    lifecycleScope.launch(block = GpsDialogTask())
                    gpsDialog?.show()
                } else {
                    // Without the guide dialog, gpsResultCallback is stored for the request-101
                    // result in onActivityResult, and the settings check runs directly.
                    gpsResultCallback = GpsResultCallback(continuation)
                    Analytics.logFirst("gps_apply_first")
                    Analytics.log("permission_process", "gps_apply")
                    checkLocationSettings(this, GpsSettingsCallback(this, this, continuation))
                }
            }
            val gpsMessage = "请求gps权限返回：$gpsGranted"
            LogConfig.app?.let { FileLogger.write(it, gpsMessage, 12) }
            // A successful GPS request waits 500 ms before gpsState is set to 1.
            if (gpsGranted) {
                delay(500L)
                mapViewModel().gpsState.value = 1
                Analytics.logFirst("gps_success_first")
                Analytics.log("permission_process", "gps_succes")
            }
        }

        AppUtils.log("检查定位权限")
        var locationGranted: Boolean
        // Only fine location is checked, and 0 is PERMISSION_GRANTED, so access to coarse location
        // alone counts as not granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            Logger.tag("TAG")
            Logger.w("PermissionUtils checkLocationPermissions 没有精确定位权限")
            locationGranted = false
        } else {
            locationGranted = true
        }
        AppUtils.log("检查定位权限返回：$locationGranted")

        if (!locationGranted) {
            // Stays set until this step returns, which blocks reqLocation and startMove from
            // starting a second request.
            isLocationRequesting = true
            AppUtils.log("请求定位权限")
            locationGranted = suspendCancellableCoroutine { continuation ->
                val result = LocationPermissionResult(continuation, this)
                // The first-time path shows the guide dialog, built once and not shown again while
                // it is already visible. Later requests stamp lastLocationRequestTime and launch
                // the system request for fine and coarse location directly.
                if (Global.config.firstLocationGuide) {
                    Logger.tag(TAG_NAME)
                    Logger.d("第一次显示位置引导弹窗")
                    if (locationGuideDialog == null) {
                        val dialog = LocationPermissionDialog(this)
                        val title = getString(2131886352)
                        val titleView = dialog.textView
                        titleView?.text = title
                        titleView?.visibility = View.VISIBLE
                        val content = getString(2131886295)
                        val contentView: TextView? = dialog.findViewById(2131297328)
                        contentView?.text = content
                        contentView?.visibility = View.VISIBLE
                        val ok = getString(2131886324)
                        val okView = dialog.confirmView
                        okView?.text = ok
                        okView?.visibility = View.VISIBLE
                        locationGuideDialog = dialog
                    }
                    resources.getString(2131886352)
                    resources.getString(2131886620)
                    locationGuideDialog?.listener = LocationDialogListener(this, result)
                    lifecycleScope.launch(block = LocationDialogTask())
                    val shown = locationGuideDialog
                    if (shown == null || !shown.isShowing) {
                        locationGuideDialog?.show()
                    }
                } else {
                    lastLocationRequestTime = System.currentTimeMillis()
                    Logger.tag(TAG_NAME)
                    Logger.d("非第一次 直接位置请求")
                    locationResultCallback = result::handleResult
                    Analytics.logFirst("location_apply_first")
                    Analytics.log("permission_process", "location_apply")
                    locationPermissionRequest.launch(
                        arrayOf(
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION"
                        )
                    )
                }
            }
            val locationMessage = "请求定位权限返回：$locationGranted"
            LogConfig.app?.let { FileLogger.write(it, locationMessage, 12) }
            isLocationRequesting = false
            if (locationGranted) {
                Analytics.logFirst("location_success_first")
                Analytics.log("permission_process", "location_success")
            }
        }

        // reqLocation and startMove both pass false, so they skip the battery step.
        if (isAuto && BatteryPreferences.shouldShow(this)) {
            LogConfig.app?.let { FileLogger.write(it, "开始申请保活权限>>>>>>>>>>>>", 12) }
            showBatteryDialog()
            LogConfig.app?.let { FileLogger.write(it, "申请保活权限完毕<<<<<<<<<<<<", 12) }
        }

        // The first dialog returns a pair (allowed, closed). Example: (false, false) opens the
        // settings dialog as a second chance, (false, true) stops there, and (true, anything)
        // starts the notification service.
        if (AppPreferences.showNotifyDialog && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            val result = suspendCancellableCoroutine<Pair<Boolean, Boolean>> { continuation ->
                val dialog = NotificationDialog(this)
                dialog.listener = NotificationAllowCallback(continuation, this)
                dialog.dismissCallback = NotificationCloseCallback(continuation)
                dialog.show()
            }
            var allowed = result.first
            val closed = result.second
            if (!allowed && !closed) {
                allowed = suspendCancellableCoroutine { continuation ->
                    val dialog = NotificationSettingDialog(this)
                    dialog.onAllow = NotificationSettingAllowCallback(continuation, this)
                    dialog.onClose = NotificationSettingCloseCallback(continuation)
                    dialog.show()
                }
            }
            if (allowed) {
                NotificationBarService.NotificationHelper.startService(this)
            }
        }
        // Cleared whatever the user chose, so the notification prompt runs at most once each time
        // the flag is set.
        AppPreferences.showNotifyDialog = false

        // Waits 150 ms and closes any open guide dialog, then suspends until the dialog is
        // dismissed. The resuming dismiss listener replaces the one set when the dialog was first
        // built.
        if (Global.config.showPermissionGuide) {
            delay(150L)
            suspendCancellableCoroutine<Unit> { continuation ->
                guideDialog?.dismiss()
                if (guideDialog == null) {
                    val dialog = GuideDialog(this)
                    guideDialog = dialog
                    dialog.setOnDismissListener(GuideDismissListener(this))
                }
                val dialog = guideDialog
                dialog?.actionListener = GuideActionListener(this)
                dialog?.setOnDismissListener(GuideResumeListener(continuation))
                guideDialog?.setGuideType(Global.guideConfig.type)
                guideDialog?.show()
                lifecycleScope.launch(block = GuideDialogTask())
            }
        }
        // Written after all the steps, whether or not the permissions were granted.
        Global.getContext().dataStore.edit(GuideFlagUpdate())

        isRequestingPermission = false
        Logger.tag(TAG_NAME)
        Logger.d("end RequestingPermission: false")
        return gpsGranted && locationGranted
    }

    /**
     * Runs on the lifecycle scope. It cancels a popup still waiting to show, closes one that is
     * already showing, and cancels the tip job.
     */
    fun dismissWeakSignal() {
        lifecycleScope.launch {
            weakSignalJob?.cancel()
            weakSignalJob = null
            val view = weakSignalView
            if (view != null) {
                val popup = view.dataSource
                if (popup != null && popup.isShowing) {
                    view.dataSource?.dismiss()
                }
            }
            weakSignalTipJob?.cancel()
            weakSignalTipJob = null
        }
    }

    /**
     * Page fragments are looked up by the pager's tag format, built from the same id used to find
     * viewPager plus the position 0 to 2. Pages not created yet are skipped, and nothing runs when
     * there is no adapter.
     */
    fun forEachFragment(action: (MainBaseFragment) -> Unit) {
        val count = if (pagerAdapter != null) 3 else 0
        for (i in 0 until count) {
            val tag = "android:switcher:2131297491:$i"
            val fragment = supportFragmentManager.findFragmentByTag(tag) as MainBaseFragment?
            if (fragment != null) {
                action(fragment)
            }
        }
    }

    fun mapViewModel(): MapViewModel {
        return viewModel
    }

    /** Same as mapViewModel(), for the callers that use this name. */
    fun getViewModel(): MapViewModel = viewModel

    /**
     * Each guard returns early: no state or view, not resumed, a reset state, banner not ready, or
     * search open. A weak signal schedules the popup only if none is pending. A good signal
     * cancels a pending popup but leaves one already shown to guardJob.
     */
    fun updateWeakSignal(state: GpsState?, view: GpsStatusView?) {
        if (state == null) return
        if (view == null) return
        if (lifecycle.currentState != Lifecycle.State.RESUMED) return
        if (state.reset) return
        if (!bannerReady) return
        if (mapViewModel().isSearchShowing) return

        if (state.isBelowThreshold()) {
            if (weakSignalJob == null) {
                weakSignalJob = lifecycleScope.launch {
                    gpsSignalCoroutine(view)
                }
            }
        } else {
            weakSignalJob?.cancel()
            weakSignalJob = null
        }
    }

    /**
     * Applies FragmentAction(1) to every existing page fragment.
     */
    fun delayLoadBanner() {
        forEachFragment(FragmentAction(1))
    }

    /**
     * Ignored while the location step is already waiting. On refusal the current-location service
     * is stopped, ignoring any error. Otherwise the fetched location, which may be null, goes to
     * every page.
     */
    fun reqLocation() {
        if (isLocationRequesting) return

        lifecycleScope.launch {
            pendingAction = PendingAction.REQUEST_LOCATION
            if (!checkPermissions(false)) {
                try {
                    stopService(Intent(this@MainActivity, CurrentLocationService::class.java))
                } catch (e: Exception) {
                }
                return@launch
            }

            val location = getCurrentLocation(this@MainActivity)
            Logger.tag(TAG_NAME)
            Logger.d("reqLocation location $location")
            val count = if (pagerAdapter != null) 3 else 0
            for (i in 0 until count) {
                val tag = "android:switcher:2131297491:$i"
                val fragment = supportFragmentManager.findFragmentByTag(tag) as MainBaseFragment?
                if (fragment != null) {
                    fragment.updateLocation(location, true)
                }
            }
        }
    }

    /**
     * The helper holds the application context, not the activity, and is reused across calls.
     */
    suspend fun getCurrentLocation(activity: Activity): Location? {
        if (locationHelper == null) {
            locationHelper = MapLocationManagerAuto(activity.applicationContext)
        }
        return locationHelper?.requestCurrentLocation()
    }

    /**
     * Suspends until the new dialog is dismissed. The old dialog's listener is removed before it
     * is dismissed, so it cannot resume anything. The start of the current day is stored as the
     * last day the dialog was shown.
     */
    suspend fun showBatteryDialog() {
        suspendCancellableCoroutine<Unit> { continuation ->
            batteryDialog?.setOnDismissListener(null)
            batteryDialog?.dismiss()
            val dialog = PermissionBottomDialog(this)
            batteryDialog = dialog
            dialog.setOnDismissListener(BatteryDismissListener(continuation))
            batteryDialog?.show()
            BatteryPreferences.lastShowDay = DateUtils.getStartOfDay(System.currentTimeMillis())
        }
    }

    /**
     * Waits 500 ms and then until the activity is resumed, and logs the show event of the current
     * page. A position other than 0 to 2 logs nothing.
     */
    fun sendClickShowEvent() {
        lifecycleScope.launch {
            delay(500L)
            withResumed {
                when (viewPager.currentItem) {
                    0 -> {
                        Analytics.logFirst("permanent_notibar_gauge_show_first")
                        Analytics.log("main_page", "permanent_notibar_gauge_show")
                    }

                    1 -> {
                        Analytics.logFirst("permanent_notibar_digital_show_first")
                        Analytics.log("main_page", "permanent_notibar_digital_show")
                    }

                    2 -> {
                        Analytics.logFirst("permanent_notibar_map_show_first")
                        Analytics.log("main_page", "permanent_notibar_map_show")
                    }
                }
            }
        }
    }

    /**
     * Takes the same permission and location steps as reqLocation and then starts the tracking
     * service. If permissions fail it returns before the service starts. isRequestingPermission is
     * set here and cleared at the end of checkPermissions.
     */
    suspend fun startMove() {
        if (isLocationRequesting) return

        pendingAction = PendingAction.START_MOVE
        isRequestingPermission = true
        Logger.tag(TAG_NAME)
        Logger.d("start RequestingPermission: true")

        if (!checkPermissions(false)) return

        val location = getCurrentLocation(this)
        Logger.tag(TAG_NAME)
        Logger.d("startMove location $location")
        val count = if (pagerAdapter != null) 3 else 0
        for (i in 0 until count) {
            val tag = "android:switcher:2131297491:$i"
            val fragment = supportFragmentManager.findFragmentByTag(tag) as MainBaseFragment?
            if (fragment != null) {
                fragment.updateLocation(location, true)
            }
        }

        mapViewModel()
        val context = getActivity()
        LogConfig.app?.let { FileLogger.write(it, "MainViewModel startMove 启动运动服务 ", 12) }
        MapLocationService.start(context, "requestLocationUpdates")
    }

    override fun onAdShown() {
        forEachFragment(DispatchFragmentsAction())
    }

    /** The home banner went away: the pages lay out again (HomeBannerAD). */
    fun refreshLayout() {
        forEachFragment(DispatchFragmentsAction())
    }

    override fun onProClick() {
        IapActivity.start(getActivity(), 1)
    }

    /**
     * One-time guide. While the stored flag is "true" and the remote "is_main_guide_open" is
     * "true" (its default), a bubble points at a view on the current page. The flag then becomes
     * "false", and the instrument action runs from the guide listener. Otherwise the action runs
     * at once. The cast expects a fragment for the current page to exist.
     */
    override fun onInstrumentClick() {
        val next = InstrumentAction(this, 1)
        if (AppPreferences.instrumentGuide == "true") {
            AppContext.get()
            if (RemoteConfig.getString("is_main_guide_open", "true") == "true") {
                val fragment = supportFragmentManager.findFragmentByTag("android:switcher:2131297491:${viewPager.currentItem}") as BaseFragment
                val guideView = GuideView(this, 0)
                val view = fragment.getContentView()
                // 8388611 is Gravity.START in landscape, and 80 is Gravity.BOTTOM otherwise.
                val gravity = if (requestedOrientation == 0) 8388611 else 80
                guideView.setTargets(view, listOf(GuideView.Config(2131297005, false, 0, 0, false, gravity, 28)))
                guideView.setOnGuideListener(InstrumentGuideListener(next))
                guideView.show()
                AppPreferences.instrumentGuide = "false"
                return
            }
        }
        next.invoke()
    }

    /**
     * Follows the same one-time guide rule as onInstrumentClick, and runs the action directly when
     * guideAnchorView is null. On the map page the bubble targets the fragment's content view, and
     * elsewhere the anchor view. The dp(9) padding applies only on non-map pages in portrait.
     */
    override fun onIndicatorClick() {
        val next = AppInitSupplier(this, 2)
        if (guideAnchorView == null) {
            next.invoke()
        } else {
            if (AppPreferences.indicatorGuide == "true") {
                AppContext.get()
                if (RemoteConfig.getString("is_main_guide_open", "true") == "true") {
                    val fragment = supportFragmentManager.findFragmentByTag("android:switcher:2131297491:${viewPager.currentItem}") as BaseFragment
                    val isMapMode = fragment is MapFragment
                    val padding = if (!isMapMode && requestedOrientation != 0) DimenUtils.dp(9) else 0
                    val view = if (!isMapMode) guideAnchorView else fragment.getContentView()
                    val guideView = GuideView(this, 0)
                    val gravity = if (requestedOrientation == 0) 8388611 else 80
                    guideView.setTargets(
                        view!!,
                        listOf(GuideView.Config(2131296809, false, padding, padding, true, gravity, 4))
                    )
                    guideView.setOnGuideListener(IndicatorGuideListener(next))
                    guideView.show()
                    AppPreferences.indicatorGuide = "false"
                    return
                }
            }
            next.invoke()
        }
    }

    /**
     * In landscape the floating action runs without a guide. Otherwise the same one-time guide
     * rule applies, with the bubble placed below the target.
     */
    override fun onFloatingButtonClick() {
        val next = FloatingAction(this, 2)
        if (requestedOrientation == 0) {
            next.invoke()
        } else {
            if (AppPreferences.floatingGuide == "true") {
                AppContext.get()
                if (RemoteConfig.getString("is_main_guide_open", "true") == "true") {
                    val fragment = supportFragmentManager.findFragmentByTag("android:switcher:2131297491:${viewPager.currentItem}") as BaseFragment
                    val guideView = GuideView(this, 0)
                    guideView.setTargets(
                        fragment.getContentView(),
                        listOf(GuideView.Config(2131297180, false, 0, 0, true, 80, 28))
                    )
                    guideView.setOnGuideListener(FloatingGuideListener(next))
                    guideView.show()
                    AppPreferences.floatingGuide = "false"
                    return
                }
            }
            next.invoke()
        }
    }

    /**
     * Posts the guide event to the UI thread.
     */
    override fun onGuideEvent(vararg args: Any) {
        Global.runOnUi(EventTask(this, args, 1))
    }

    override fun onMenuClick() {
        dismissWeakSignal()
        drawerLayout.openDrawer(Gravity.START)
    }

    // GuideCallbacks, as the map page and the app bar use them: onShow opens the side menu,
    // onSkip (the alert bell) opens the settings. The guide steps have no meaning here.
    override fun onShow() {
        onMenuClick()
    }

    override fun onSkip() {
        OpenSettingsAction(this).invoke()
    }

    override fun onPrevious() {
    }

    override fun onNext() {
    }

    override fun onFinish() {
    }

    override fun onOverSpeedChanged(btnState: Boolean) {
        if (btnState) {
            SpeedWarnAnimationHelper.showWarnAnimation(this)
        } else {
            SpeedWarnAnimationHelper.hideWarnAnimation(this)
        }
    }

    /**
     * Requests 1002 and 1003 carry a voice-data check. With resultCode 1 (voice data passed), the
     * reported voices are deduplicated. For 1002 the current engine is accepted only if it has a
     * voice for the app locale and is not com.svox.pico. A rejected engine moves the check to the
     * next one in EngineState. Success stores the voices as "voice_config" and readies the
     * speaker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val m = TTSManager.getInstance(this)
        if (requestCode == 1003 || requestCode == 1002) {
            // The default-engine check runs only for 1002, and only until the preference
            // has_checked_default_engine is set.
            var checkDefault = requestCode == 1002
            val json = JSONObject()
            var succ: Boolean
            var checkPending = false
            if (resultCode == 1) {
                val sp = TTSPrefs.getPreferences()
                if (sp?.getBoolean("has_checked_default_engine", false) == true) {
                    checkDefault = false
                }
                var ti: TextToSpeech.EngineInfo? = null
                // ti stays null when the index is past the end of the engine list.
                if (checkDefault && EngineState.getInstance().index < EngineState.getInstance().engines.size) {
                    ti = EngineState.getInstance().engines[EngineState.getInstance().index]
                }
                // Entries look like "en" or "en-US", split on "-". A null extra counts as failure.
                @Suppress("UNCHECKED_CAST")
                val installPackageList = data!!.getSerializableExtra("availableVoices") as ArrayList<String?>?
                if (installPackageList == null) {
                    succ = false
                } else {
                    var checkInstall = JSONArray()
                    val locale = resources.configuration.locale
                    var isHasLocale = false
                    for (p in installPackageList) {
                        if (p == null) continue
                        val packageLan = p.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        // A voice counts for the locale when its language part has the same
                        // display language as the configuration locale. Example: "en-GB" counts
                        // when the interface is in English.
                        if (checkDefault && packageLan.size == 2) {
                            val locale1 = Locale(packageLan[0])
                            if (locale != null && TextUtils.equals(locale.displayLanguage, locale1.displayLanguage)) {
                                isHasLocale = true
                            }
                        }
                        // Linear scan of the entries kept so far. A voice is added only if no kept
                        // entry has the same number of parts and the same first one or two parts.
                        // Example: "en-US", "en-US", "en-GB" keep "en-US" and "en-GB". An
                        // exception during the comparison adds the voice anyway.
                        var i = 0
                        while (true) {
                            var isHaveSame = false
                            try {
                                if (i < checkInstall.length()) {
                                    val installL = checkInstall.getString(i).split("-".toRegex())
                                        .dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                    val different = if (installL.size == 1) {
                                        installL[0] != packageLan[0]
                                    } else {
                                        installL.size <= 1 || installL[0] != packageLan[0] || installL[1] != packageLan[1]
                                    }
                                    if (installL.size != packageLan.size || different) {
                                        i++
                                        continue
                                    }
                                    isHaveSame = true
                                } else {
                                    isHaveSame = false
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                isHaveSame = false
                            }
                            if (!isHaveSame) {
                                checkInstall.put(p)
                            }
                            break
                        }
                    }
                    // Example: for 1002, a missing locale voice or a missing engine fails the
                    // check. A locale voice on com.svox.pico also fails, but pico's label and
                    // voices are remembered as a fallback.
                    if (checkDefault && (!isHasLocale || ti == null || TextUtils.equals(ti.name, "com.svox.pico"))) {
                        if (isHasLocale && ti != null && TextUtils.equals(ti.name, "com.svox.pico")) {
                            EngineState.getInstance().hasPico = true
                            EngineState.getInstance().picoLabel = ti.label
                            EngineState.getInstance().picoVoices = checkInstall
                        }
                        succ = false
                    } else {
                        succ = true
                    }
                    if (!succ) {
                        // While engines remain, the index advances and the next engine is checked.
                        // checkPending suppresses the failure notice, because another result will
                        // arrive for that engine.
                        if (EngineState.getInstance().index < EngineState.getInstance().engines.size - 1) {
                            EngineState.getInstance().index++
                            checkPending = true
                            m.checkVoiceData(
                                this,
                                EngineState.getInstance().engines[EngineState.getInstance().index].name,
                                true,
                                true
                            )
                        } else if (EngineState.getInstance().index == EngineState.getInstance().engines.size - 1) {
                            // At the last engine, remembered pico voices are accepted and ti is
                            // renamed to pico. Otherwise the index and list are reset, the system
                            // default engine is chosen through a temporary TextToSpeech, and the
                            // unavailable dialog is offered once. That dialog is shown only when
                            // the top activity is an AppCompatActivity, but the shown flag is set
                            // either way.
                            if (EngineState.getInstance().hasPico) {
                                checkInstall = EngineState.getInstance().picoVoices
                                if (ti != null) {
                                    ti.name = "com.svox.pico"
                                    ti.label = EngineState.getInstance().picoLabel
                                }
                                succ = true
                            } else {
                                EngineState.getInstance().index = 0
                                EngineState.getInstance().engines.clear()
                                val tts = TextToSpeech(this, null)
                                val engines = tts.engines
                                EngineSelector.setEngine(TTSManager.findEngine(tts.defaultEngine, engines))
                                tts.shutdown()
                                val shownPrefs = TTSPrefs.getPreferences()
                                val canShowDialog = if (shownPrefs != null) {
                                    !shownPrefs.getBoolean("has_show_tts_not_available_dialog", false)
                                } else {
                                    true
                                }
                                if (canShowDialog) {
                                    val manager = TTSManager.getInstance(this)
                                    try {
                                        val dialog = VoiceNotAvailableDialog()
                                        dialog.onConfirm = ConfirmListener(manager)
                                        dialog.onCancel = CancelListener(manager)
                                        val topActivity = manager.getTopActivity()
                                        if (topActivity != null && topActivity is AppCompatActivity) {
                                            dialog.show(topActivity.supportFragmentManager, "TTSLibNotHearDialog")
                                        }
                                    } catch (e: Exception) {
                                    }
                                    TTSPrefs.putBoolean(TTSPrefs.getPreferences(), "has_show_tts_not_available_dialog", true)
                                }
                            }
                        }
                    }
                    // Stores "success" with the deduplicated voices, selects ti as the engine and
                    // marks the voice data as checked before notifying readiness.
                    if (succ) {
                        try {
                            json.put("result", "success")
                            json.put("data", checkInstall.toString())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        EngineSelector.setEngine(ti)
                        m.initSpeaker()
                        TTSManager.getInstance(this).isVoiceDataChecked = true
                        m.notifyReady()
                        TTSPrefs.putString(TTSPrefs.getPreferences(), "voice_config", json.toString())
                    }
                }
            } else {
                // Any other result code stores a "failed" voice_config.
                try {
                    json.put("result", "failed")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                succ = false
                TTSPrefs.putString(TTSPrefs.getPreferences(), "voice_config", json.toString())
            }
            // A failure with no further engine pending notifies the manager. The voice dialog
            // opens only if voice data was never confirmed.
            if (!succ && !checkPending) {
                m.notifyFailed()
                if (!m.isVoiceDataChecked) {
                    m.showVoiceDialog(this, true)
                }
            }
        }

        // -1 is RESULT_OK. The stored GPS callback resumes checkPermissions once and is then
        // cleared.
        if (requestCode == 101) {
            gpsResultCallback?.invoke(resultCode == -1)
            gpsResultCallback = null
            Logger.tag(TAG_NAME)
            Logger.d("onActivityResult gps权限设置结果 ${resultCode == -1}")
        }

        // The result is forwarded for every request code while a battery dialog exists, and logged
        // as done each time.
        val dialog = batteryDialog
        if (dialog != null) {
            Analytics.logFirst("battery_done_first")
            Analytics.log("permission_process", "battery_done")
            dialog.handleBatteryResult(requestCode, true)
        }
    }

    /**
     * Back closes things in order: the open drawer, a guide bubble (removed from the content
     * view), then landscape mode. Only after that does the default back action run.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START)
            return
        }

        val content = findViewById<ViewGroup?>(android.R.id.content)
        val guideView = content?.findViewById<GuideView?>(2131296786)
        val removed = if (content != null && guideView != null) {
            content.removeView(guideView)
            true
        } else {
            false
        }
        if (removed) {
            Analytics.log("new_user", "guide_bubble_back_first")
            return
        }

        if (requestedOrientation == 0) {
            LandscapeHelper.exit(this)
            return
        }
        super.onBackPressed()
    }

    /**
     * Releases the update resources: pending handler messages, the install listener (errors are
     * printed) and the install handler bound to the manager's activity. The location client and
     * the over-speed listener follow.
     */
    override fun onDestroy() {
        Logger.tag(TAG_NAME)
        Logger.d("MainActivity onDestroy 大厅销毁")
        mapViewModel()
        guideDialog?.dismiss()
        locationHelper = null

        val manager = appUpdateManager
        if (manager != null) {
            manager.handler.removeCallbacksAndMessages(null)
            val session = manager.updateSession
            if (session != null) {
                val listener = session.installListener
                if (listener != null) {
                    try {
                        session.updateClient?.unregisterListener(listener)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            val activity = manager.activity
            if (activity != null) {
                manager.installHandler?.release(activity)
            }
        }

        googleApiClient?.disconnect()
        SpeedWarnAnimationHelper.removeOverSpeedListener(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        Logger.tag(TAG_NAME)
        Logger.d("MainActivity onPause  ${System.currentTimeMillis()}")
    }

    /**
     * Requests 200 and 201 report the first grant result. An empty result array counts as denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 200 || requestCode == 201) {
            if (grantResults.isEmpty() || grantResults[0] != 0) {
                permissionResultCallback?.invoke(false)
            } else {
                permissionResultCallback?.invoke(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // While the battery dialog shows, returning to the screen forwards request 1001 with
        // false. A lastBatteryResult of 0 logs completion, and the value is then reset to -1.
        val dialog = batteryDialog
        if (dialog != null && dialog.isShowing) {
            val battery = batteryDialog
            if (battery != null) {
                if (battery.lastBatteryResult == 0) {
                    Analytics.logFirst("battery_done_first")
                    Analytics.log("permission_process", "battery_done")
                }
                battery.handleBatteryResult(1001, false)
                battery.lastBatteryResult = -1
            }
        }

        Logger.tag(TAG_NAME)
        Logger.d("MainActivity onResume ${mapViewModel().status}")

        appBarView?.post(ActivityTask(this, 2))

        // After a return from the settings screen, the fine-location state is logged and counted,
        // then the flow that asked continues. Ordinals 0, 2 and 3 launch a coroutine, while any
        // other ordinal or null does nothing. pendingAction is cleared in every case.
        if (PermissionUtils.returnedFromSettings) {
            Logger.tag(TAG_NAME)
            Logger.d("checkPermission 应用回到前台 检查权限 ${PermissionUtils.lastAction}")
            PermissionUtils.returnedFromSettings = false
            if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
                Logger.tag("TAG")
                Logger.w("PermissionUtils checkLocationPermissions 没有精确定位权限")
            } else {
                Analytics.logFirst("location_success_first")
                Analytics.log("permission_process", "location_success")
            }

            // Dispatched by the ordinal of the pending action
            when (pendingAction?.ordinal) {
                0 -> lifecycleScope.launch(Dispatchers.Unconfined) { PermissionCheckCoroutine(this@MainActivity).run() }
                2 -> lifecycleScope.launch(Dispatchers.Unconfined) { PermissionRefreshCoroutine(this@MainActivity).run() }
                3 -> lifecycleScope.launch(Dispatchers.Unconfined) { PermissionFallbackCoroutine(this@MainActivity).run() }
                else -> Unit
            }
            pendingAction = null
        }

        if (requestedOrientation == 0) {
            LandscapeHelper.apply(this, false)
        }

        // The queued toast is consumed whatever its target, but only "*" or "MainActivity" targets
        // are shown. A failure to show it is logged.
        try {
            val pending = ToastQueue.pending
            if (pending != null) {
                val target = pending.target
                if (target == "*" || target == "MainActivity") {
                    try {
                        ToastUtils.b(pending.message)
                    } catch (exception: Exception) {
                        Logger.tag("TAG")
                        Logger.w("tryRun $exception")
                    }
                }
                ToastQueue.pending = null
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        // Answers the notification prompt started elsewhere, by whether notifications are now
        // enabled.
        if (notificationPromptPending) {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                permissionResultCallback?.invoke(true)
            } else {
                permissionResultCallback?.invoke(false)
            }
            notificationPromptPending = false
        }
    }

    /**
     * The "flag" key marks a saved state. The save coroutine is launched and not awaited.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("flag", true)
        lifecycleScope.launch {
            saveStateCoroutine()
        }
        Logger.tag(TAG_NAME)
        Logger.d("MainActivity onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        Logger.tag(TAG_NAME)
        Logger.d("MainActivity onStart")
    }

    override fun onStop() {
        super.onStop()
        Logger.tag(TAG_NAME)
        Logger.d("MainActivity onStop")
    }

    override fun getPermissions(): Array<String> {
        return arrayOf("notify_log")
    }

    override fun getLayoutId(): Int = 2131492925

    /**
     * compareAndSet(null, true) sets the flow only while it still holds null, so any later value
     * is left alone.
     */
    private class ToggleStateSetter : IntListener() {
        override fun onValue(value: Int) {
            StateFlows.stateFlowSecond.compareAndSet(null, true)
        }
    }

    /**
     * Used by onSkip; opens settings with true, as the page-3 jump does.
     */
    private class OpenSettingsAction(private val activity: MainActivity) : () -> Unit {
        override fun invoke() {
            SettingsActivity.start(activity, true)
        }
    }

    /**
     * Every emitted value is cast to SettingsState. The app bar's notify indicator follows
     * speedAnimationAlertEnabled.
     */
    private class NotifyFlowCollector<T>(private val activity: MainActivity) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val state = value as SettingsState
            activity.appBarView?.notifyView?.setNotify(state.speedAnimationAlertEnabled)
        }
    }

    /**
     * Logs the current page's show event at once, like sendClickShowEvent without the delay.
     */
    private class PageTrackingAction(private val activity: MainActivity) : () -> Unit {
        override fun invoke() {
            when (activity.viewPager.getCurrentItem()) {
                0 -> {
                    Analytics.logEvent("permanent_notibar_gauge_show_first")
                    Analytics.logPageEvent("main_page", "permanent_notibar_gauge_show")
                }

                1 -> {
                    Analytics.logEvent("permanent_notibar_digital_show_first")
                    Analytics.logPageEvent("main_page", "permanent_notibar_digital_show")
                }

                2 -> {
                    Analytics.logEvent("permanent_notibar_map_show_first")
                    Analytics.logPageEvent("main_page", "permanent_notibar_map_show")
                }
            }
        }
    }

    /**
     * Marks the user as new in the user-state store.
     */
    private suspend fun initViewCoroutine2() {
        UserStateStore.setNewUser(true)
    }

    /**
     * After 300 ms, a loaded splash ad wins, and the trip interstitial is tried only when no
     * splash ad is loaded. Neither is shown while a permission request runs; that flag is read
     * when the delay ends.
     */
    private suspend fun pageSelectedCoroutine() {
        delay(300L)
        val permissionRequesting = isRequestingPermission
        if (AdGate.isAdAllowed(this)) {
            val splashAd = SplashAd
            if (splashAd.isLoaded) {
                if (!permissionRequesting) splashAd.show(this)
            } else {
                val interstitial = HistoryTripFullAd
                if (interstitial.isLoaded && !permissionRequesting) {
                    InterstitialAdManager.showAd(this)
                }
            }
        }
    }

    private suspend fun drawerOpenedCoroutine() {
        // A version code of zero or less is never recorded.
        if (viewModel.sideUpdateVersionCode > 0) {
            val clickedVersions = AppPreferences.clickedAppVersion2
            // Keeps a comma-separated list of distinct version codes, dropping empty entries so an
            // empty preference gives an empty list. Example: "" with 42 becomes "42"; "42" with 42
            // stays the same; "42" with 57 becomes "42,57".
            val versionEntries: MutableList<String> = clickedVersions.split(",").filter { it.isNotEmpty() }.toMutableList()
            val versionValue = viewModel.sideUpdateVersionCode.toString()
            if (!versionEntries.contains(versionValue)) {
                versionEntries.add(versionValue)
                AppPreferences.clickedAppVersion2 = versionEntries.joinToString(",")
            }
        }
    }

    /**
     * Writes save-state record 2 into the user-state store.
     */
    private suspend fun saveStateCoroutine() {
        UserStateStore.getUserStateDataStore2(AppUtils.baseApplication).edit(SaveStateTransform(2, null))
    }

    /**
     * After 5 s, if the activity is still resumed, shows the weak-GPS bubble under the status
     * view. The popup is created once per view and kept in view.dataSource. It is shown only when
     * the anchor's on-screen x is above 0; otherwise weakSignalJob is cleared so a later update
     * can schedule it again.
     */
    private suspend fun CoroutineScope.gpsSignalCoroutine(view: GpsStatusView) {
        delay(5000L)
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            var displayed = false
            if (view.dataSource == null) {
                val newPopup = ArrowOnlyPopup(view.context)
                newPopup.isFocusable = false
                newPopup.isOutsideTouchable = false
                newPopup.animationStyle = android.R.style.Animation
                view.dataSource = newPopup
            }
            val popup = view.dataSource
            val shown: Boolean?
            if (popup != null) {
                val anchor: View = view
                val location = IntArray(2)
                anchor.getLocationOnScreen(location)
                if (location[0] > 0) {
                    val host = popup.context as BaseActivity
                    // Display-cutout inset, only taken into account in landscape.
                    var cutoutInset = 0
                    if (host.requestedOrientation == 0) {
                        val rootWindowInsets = host.window.decorView.rootWindowInsets
                        if (rootWindowInsets != null) {
                            val insets = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets, host.window.decorView)
                            val cutout = insets.displayCutout
                            if (cutout != null) {
                                cutoutInset = if (host.requestedOrientation == 0) {
                                    cutout.safeInsetLeft
                                } else {
                                    cutout.safeInsetTop
                                }
                            }
                        }
                    }
                    // Horizontal position of the arrow, centered on the anchor.
                    val arrowOffset = if (RtlHelper.isRtlLocale(AppConfig.Companion.currentLanguage)) {
                        // Example: an anchor 100 px wide at x 300, a dimension of 20 and no cutout
                        // give an LTR offset of 50 + 300 - 20 = 330. In RTL on a 1080 px screen
                        // the offset is 1080 - 350 - 20 = 710.
                        ScreenUtil.getScreenWidth(host) - (anchor.width / 2.0f + location[0]) -
                            host.resources.getDimensionPixelSize(2131100026) + cutoutInset
                    } else {
                        anchor.width / 2.0f + location[0] - host.resources.getDimensionPixelSize(2131100026) - cutoutInset
                    }
                    val arrowView = popup.arrowTop
                    if (arrowView != null) {
                        val params = arrowView.layoutParams as ConstraintLayout.LayoutParams
                        params.marginStart = arrowOffset.toInt()
                        arrowView.layoutParams = params
                    }
                    val bubbleView = popup.bodyView
                    if (bubbleView != null) {
                        bubbleView.measure(0, 0)
                        val params = bubbleView.layoutParams as ConstraintLayout.LayoutParams
                        // The bubble is centred on the arrow but never starts closer than the
                        // minimum margin dimension. Example: offset 330 with a 400 px bubble gives
                        // 130, unless the minimum is larger.
                        params.marginStart = Math.max(
                            (arrowOffset - bubbleView.measuredWidth / 2.0f).toInt(),
                            bubbleView.context.resources.getDimensionPixelSize(2131099969)
                        )
                        bubbleView.layoutParams = params
                    }
                    // The negative y offset lifts the popup by the same dimension that was
                    // subtracted from the arrow offset.
                    popup.showAsDropDown(anchor, 0, 0 - host.resources.getDimensionPixelSize(2131100026))
                    displayed = true
                }
                shown = displayed
            } else {
                shown = null
            }
            if (shown == true) {
                Analytics.logEvent("weak_gps_first")
                Analytics.logPageEvent("main_page", "weak_gps")
            }
            // Once the popup is shown, weakSignalJob is cleared so a later weak state can schedule
            // again. guardJob, a child of this coroutine, dismisses the popup after 3.5 s if it is
            // still showing.
            if (shown == true) {
                weakSignalView = view
                weakSignalJob = null
                viewModel.weakSignalActive = true
                guardJob = launch {
                    delay(3500)
                    if (view.dataSource?.isShowing == true) view.dataSource?.dismiss()
                    guardJob = null
                }
                return
            }
        }
        // Reached when the activity is no longer resumed or the popup was not shown, which frees
        // updateWeakSignal to schedule again.
        weakSignalJob = null
    }
}
