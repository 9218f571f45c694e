/*
 * Runs the whole startup of the app process. onCreate wires logging, install-referrer restoration,
 * a Flutter engine and its message channels, lifecycle callbacks, text-to-speech languages,
 * startup and crash reporting, feature and update managers, and product ids, in that order. Nearly
 * all of it returns early unless Decoder is initialized and the process is the app's own process.
 * The trip database helper is built lazily once and shared through getViewModel and
 * sessionRepository. onConfigurationChanged restarts text-to-speech when the locale changes and
 * publishes the change through configChangedState. The inner UpdateHelper gives UpdateManager its
 * update-check switches, the current language code and a builder for the upgrade dialog.
 */
package speedometer.gpsspeedometer.gps.odometer.speed

import actions.ActionHandler
import tracking.AdLogger
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.speech.tts.Voice
import android.text.TextUtils
import android.util.Pair
import android.widget.Toast
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appdata.ActivityTracker
import app.appdata.DrivingModeTask
import app.appdata.JsonEventWriter
import app.appdata.LocationPermissionMonitor
import app.appdata.LogWriter
import app.appdata.MiuiDetectTask
import app.appdata.NewUserStateTask
import app.appdata.PreferenceObserverTask
import app.appdata.SettingsLoadTask
import app.util.AdInitializer
import app.util.AppUtils
import appkit.EventLogger
import app.attribution.DeviceInfo
import app.attribution.InstallReferrerListener
import app.attribution.ReferrerFetchTask
import app.attribution.ReferrerTracker
import app.base.LocaleApplication
import billing.ProductCatalog
import bridge.EventMessageHandler
import bridge.LegacyMessageHandler
import bridge.LegacyQueryHandler
import com.airbnb.lottie.LottieAnimationView
import common.CallbackAdapter
import common.ResultCallback
import app.compat2.ColorCompat
import app.config.AppConfig
import app.core.ComponentAdapter
import app.core.TaskRunnable
import crash.CrashHandler
import crash.CrashReporter
import crash.LifecycleLogger
import app.core.LogUtils
import data.DataInitializer
import app.dialog.BulletListAdapter
import dialog.CancelListener
import dialog.DismissListener
import app.dialog.UpgradeDialog
import engine.EngineArgs
import feature.FeatureFlags
import feature.FeatureManager
import flutterbridge.ConfigApi
import flutterbridge.ConfigMessageHandler
import flutterbridge.ConfigQueryHandler
import flutterbridge.FlutterActivityCallbacks
import flutterbridge.FlutterBridge
import flutterbridge.FlutterEventSender
import flutterbridge.LegacyApi
import flutterbridge.ReportApi
import flutterbridge.ReportMessageHandler
import app.analytics2.ReportSnapshotAction
import handlers.ConfigResultHandler
import holder.ContextHolder
import app.ads3.ActivityLifecycleListener
import app.ads3.HomeKeyWatcher
import app.iap.LocaleUtils
import app.iap.IconResources
import app.iap.KeyedComparator
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import listeners.ClickListener
import listeners.ConfigCallback
import app.location2.FlushCacheSessionsJob
import app.location2.LocationDatabaseHelper
import logging.AppLogger
import ltd.lippu.decode.Decoder
import platform.AppInstance
import app.dimens.Dimens
import app.datastore2.AppPreferences
import app.datastore2.DebugSettings
import referrer.ReferrerClient
import speedometer.gpsspeedometer.gps.odometer.speed.ads.AppOpenBackAdManager
import meldebex.SkewedArcDrawable
import meldebex.MeldeBexUtils
import app.util2.RemoteConfig
import startup.StartupChecks
import startup.StartupManager
import status.DeviceStatus
import text.StringCipher
import app.tts.AppContextHolder
import app.tts.LanguageManager
import app.tts.SupportedLanguages
import app.tts.TtsInitializer
import app.listeners.DialogClickListener
import update.UpdateManager
import update.UpdateOptions
import app.upgrade.UpgradeController
import app.support.UpgradeHelper
import upgrade.UpgradeStore
import app.upgradeui.DialogLifecycle
import app.upgradeui.UpgradeListener
import app.upgrade.UpgradeConfig
import java.util.Locale
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import kotlin.math.floor

/**
 * The public flags isInitDone, isPolicyAccepted and isUpdateShown are plain unsynchronized vars
 * that nothing in this class writes.
 */
class BaseApplication : LocaleApplication() {
    var isInitDone: Boolean = false
    /**
     * Returns the one LocationDatabaseHelper and creates it on first use. The SYNCHRONIZED lazy
     * mode makes concurrent first calls from background coroutines still build a single instance.
     */
    fun getViewModel():LocationDatabaseHelper{
            return viewModelHolder.value
        }
    /**
     * Although it is declared after getViewModel, this initializer runs when the object is
     * constructed. The holder therefore exists before onCreate first calls getViewModel.
     */
    private val viewModelHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocationDatabaseHelper(this) }

    /** The trip database helper under the name the debug data screen uses; same as getViewModel(). */
    val sessionRepository: LocationDatabaseHelper
        get() = getViewModel()

    override fun onCreate() {
        super.onCreate()
        // When Decoder is not initialized, every step below is skipped. onConfigurationChanged
        // uses the same guard, so neither method touches the shared singletons in that state.
        if (!Decoder.initialized) return
        val logger = AppLogger.logger
        logger.tag("BaseApplication")
        logger.d("BaseApplication onCreate 应用开始初始化")

        // This is set before the process check, so AppUtils.application is available even in
        // secondary processes, which return at the next line.
        AppUtils.application = this
        if (!isAppProcess()) return
        val context = applicationContext
        ContextHolder.context = context

        // Registered first, so this listener sees every activity created after this point.
        registerActivityLifecycleCallbacks(ActivityLifecycleListener())

        // The JSON event writer and log writer are attached to the shared ad log sink before any
        // later component can log through it.
        val logSink = AdLogger.sink
        logSink.eventWriter = JsonEventWriter(0)
        logSink.logWriter = LogWriter()

        // Both values are read before the engine starts. The argument list is later copied with
        // toMutableList, so appending the signature does not change EngineArgs.args.
        val advertisingIdsBackup = EngineArgs.args
        val cachedIdsResourceName = EngineArgs.callback
        FlutterBridge.application = this

        // The engine is created in Application.onCreate, so Dart code can run before any activity
        // exists. It starts running only when executeDartEntrypoint is called below.
        val flutterEngine = FlutterEngine(this)

        val bundlePath = FlutterInjector.instance().flutterLoader().findAppBundlePath()
        val config = DartExecutor.DartEntrypoint(bundlePath, StringCipher.decode("", ""))

        // Restores the stored install referrer state and starts a referrer client connection
        try {
            // savedReferrer stays empty unless a stored value is found in the prefs in the pending
            // branch.
            var savedReferrer = ""
            val application = applicationContext as Application
            // -1 is the default when nothing is stored. Together with an empty installReferrer, it
            // routes control to the else branch below.
            ReferrerTracker.referrerStatus =
                ReferrerTracker.getPrefs(application).getInt(StringCipher.decode("", ""), -1)
            ReferrerTracker.installReferrer =
                ReferrerTracker.getPrefs(application).getString(StringCipher.decode("", ""), "") ?: ""
            ReferrerTracker.referrerSource =
                ReferrerTracker.getPrefs(application).getString(StringCipher.decode("", ""), "") ?: ""
            DeviceInfo.setReferrer(ReferrerTracker.installReferrer, ReferrerTracker.referrerSource)
            // refresh runs before status and pendingReferrer are read, so the branch decision uses
            // the state after the refresh.
            ReferrerTracker.refresh(application)
            val status = ReferrerTracker.referrerStatus
            val pendingReferrer = ReferrerTracker.pendingReferrer
            // A stored status plus a non-empty referrer uses the listener that also receives the
            // attrs handler and pendingReferrer. Otherwise the two-argument listener is used,
            // after an optional re-report of a saved value.
            if (status != -1 && ReferrerTracker.installReferrer.length > 0) {
                val attrsHandler = ReferrerTracker.attrsHandler
                val client = ReferrerClient(application)
                client.startConnection(InstallReferrerListener(client, attrsHandler, pendingReferrer, application))
            } else {
                // This runs only when a referrer is pending. Any stored value is first reported to
                // Flutter, then a fetch starts on a new thread. If reading the prefs fails, the
                // error is printed and the fetch still starts.
                if (pendingReferrer.length > 0) {
                    try {
                        val stored = ReferrerTracker.getPrefs(application)
                            .getString(StringCipher.decode("", ""), "")
                        if (stored != null) {
                            savedReferrer = stored
                        }
                        if (savedReferrer.length > 0) {
                            FlutterBridge.report(application, StringCipher.decode("", ""), savedReferrer)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    thread(block = ReferrerFetchTask(application))
                }
                // Both branches start a ReferrerClient connection. They differ only in the
                // listener that receives the result.
                val client = ReferrerClient(application)
                client.startConnection(InstallReferrerListener(client, application))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        DeviceInfo.sender = ReportSnapshotAction

        val list = advertisingIdsBackup.toMutableList()
        // Hash of the first signing certificate, passed to the engine as an extra argument
        val sign = try {
            val signatures = packageManager
                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                .signatures
            if (signatures != null && signatures.isNotEmpty()) {
                signatures.first().hashCode().toString()
            } else {
                null
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        } ?: StringCipher.decode("", "")
        // Appended last, so Dart receives the engine arguments followed by the signature string.
        list.add(sign)
        val executor = flutterEngine.dartExecutor
        // The entrypoint starts before the engine is stored in FlutterBridge and before the
        // message handlers below are set.
        executor.executeDartEntrypoint(config, list)
        FlutterBridge.engine = flutterEngine
        FlutterBridge.callback = cachedIdsResourceName

        StringCipher.decode("", "")
        val eventSender = FlutterEventSender(executor)
        // The event sender is created on the same executor that runs the entrypoint. It is stored
        // globally before the activity callbacks that receive it are registered.
        FlutterBridge.eventSender = eventSender

        registerActivityLifecycleCallbacks(FlutterActivityCallbacks(eventSender))
        // Each BasicMessageChannel binds one handler to a named channel on the engine's executor.
        // The channel name and the codec object (ReportApi, ConfigApi or LegacyApi) must match
        // what the Dart side uses on that channel.
        val channel = FlutterBridge.engine?.dartExecutor
        if (channel != null) {
            BasicMessageChannel(channel, StringCipher.decode("", ""), ReportApi.codec, null)
                .setMessageHandler(ReportMessageHandler())
            BasicMessageChannel(channel, StringCipher.decode("", ""), ReportApi.codec, null)
                .setMessageHandler(ComponentAdapter(3))
            BasicMessageChannel(channel, StringCipher.decode("", ""), ReportApi.codec, null)
                .setMessageHandler(CallbackAdapter(3))
            BasicMessageChannel(channel, StringCipher.decode("", ""), ReportApi.codec, null)
                .setMessageHandler(ActionHandler(2))
            BasicMessageChannel(channel, StringCipher.decode("", ""), ReportApi.codec, null)
                .setMessageHandler(EventMessageHandler())
            BasicMessageChannel(channel, StringCipher.decode("", ""), ReportApi.codec, null)
                .setMessageHandler(ResultCallback())
            BasicMessageChannel(channel, StringCipher.decode("", ""), ConfigApi.codec, null)
                .setMessageHandler(ConfigMessageHandler())
            BasicMessageChannel(channel, StringCipher.decode("", ""), ConfigApi.codec, null)
                .setMessageHandler(ConfigResultHandler())
            BasicMessageChannel(channel, StringCipher.decode("", ""), ConfigApi.codec, null)
                .setMessageHandler(ConfigCallback(5))
            BasicMessageChannel(channel, StringCipher.decode("", ""), ConfigApi.codec, null)
                .setMessageHandler(ConfigQueryHandler())
            BasicMessageChannel(channel, StringCipher.decode("", ""), LegacyApi.codec, null)
                .setMessageHandler(LegacyMessageHandler())
            BasicMessageChannel(channel, StringCipher.decode("", ""), LegacyApi.codec, null)
                .setMessageHandler(LegacyQueryHandler())
        }

        // The system broadcasts ACTION_CLOSE_SYSTEM_DIALOGS when system dialogs are closed, for
        // example by the home key. From API 33, registerReceiver needs an export flag, and
        // RECEIVER_EXPORTED lets system broadcasts reach the receiver.
        val homeKeyReceiver = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        val homeKeyReceiver1 = HomeKeyWatcher.HomeKeyReceiver()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(homeKeyReceiver1, homeKeyReceiver, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(homeKeyReceiver1, homeKeyReceiver)
        }

        // AppOpenBackAdManager is registered both for activity callbacks and as a process
        // lifecycle observer. It therefore sees individual activities as well as the whole app
        // moving between foreground and background.
        registerActivityLifecycleCallbacks(AppOpenBackAdManager)
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppOpenBackAdManager)
        registerActivityLifecycleCallbacks(ActivityTracker())
        AppContextHolder.application = this
        LanguageManager.get(this).enabled = true

        // Initialize supported languages for TTS
        val supportedLangs = AppConfig.supportedLanguages
        // clear followed by addAll leaves SupportedLanguages.codes holding exactly the configured
        // codes, in AppConfig order.
        val langCodes = supportedLangs.map { it.code }
        SupportedLanguages.codes.clear()
        SupportedLanguages.codes.addAll(langCodes)
        // The task thread and AppInstance.initialize run only when getInstance throws
        // IllegalStateException. Each step swallows any Throwable, so a failure there does not
        // stop startup.
        try {
            AppInstance.getInstance()
        } catch (e: IllegalStateException) {
            try {
                Thread(TaskRunnable(this, 1)).start()
            } catch (_: Throwable) { }
            try {
                AppInstance.initialize(this)
            } catch (_: Throwable) { }
        }

        // Locking on the class object ensures only one StartupManager is created, even if another
        // thread checks instance at the same time.
        synchronized(StartupManager::class.java) {
            if (StartupManager.instance == null) {
                StartupManager.instance = StartupManager(0)
            }
        }

        // start is true when the stored device state has timestamp -1 or count 0. If reading the
        // state throws, start is false and DataInitializer is skipped.
        val start = try {
            (DeviceStatus.getInstance().getState().timestamp == -1L || DeviceStatus.getInstance().getState().count == 0)
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }

        // StartupChecks runs after the device state has been read but before DataInitializer. The
        // start decision above is therefore not affected by anything StartupChecks changes.
        StartupChecks.run()

        if (start) {
            DataInitializer.init(this)
        }

        // These three IO coroutines are not ordered with respect to each other or to the rest of
        // onCreate. Code below must not assume their results are ready.
        GlobalScope.launch(Dispatchers.IO, block = SettingsLoadTask())
        GlobalScope.launch(Dispatchers.IO, block = PreferenceObserverTask(this))
        GlobalScope.launch(Dispatchers.IO, block = MiuiDetectTask(this))

        CrashReporter.userId = ""
        CrashReporter.sessionId = ""
        CrashReporter.application = this

        registerActivityLifecycleCallbacks(LifecycleLogger)
        // The default handler is replaced only at this point. A crash in the earlier steps goes to
        // whichever handler was installed before.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))

        LogUtils.log(this, "init fb start")
        // This is the first getViewModel call in onCreate, so it builds the database helper. The
        // flush job is stored on the helper, which keeps a handle to it.
        val viewModel = getViewModel()
        viewModel.job = GlobalScope.launch(block = FlushCacheSessionsJob(viewModel))

        // The handlers and the enabled flag are set on FeatureManager before init, which receives
        // the current locale's code.
        FeatureFlags.initialized = true
        val featureManager = FeatureManager.getInstance()
        featureManager.configHandler = ConfigMessageHandler()
        featureManager.resultHandler = ConfigResultHandler()
        featureManager.enabled = true
        featureManager.init(this, LocaleUtils.toCode(AppConfig.currentLocale), true)

        GlobalScope.launch(Dispatchers.IO, block = LocationPermissionMonitor())
        // This UpdateHelper is stored in UpdateOptions.helper. createUpgradeDialog later casts
        // config.helper back to UpdateHelper, so it must stay this type.
        val updateHelper = UpdateHelper(4)
        getString(R.string.app_name)
        val updateOptions = UpdateOptions()
        updateOptions.helper = updateHelper
        val updateManager = UpdateManager.getInstance()
        updateManager.context = this
        updateManager.config = updateOptions
        // UpdateManager is marked initialized only after its context, config and the upgrade store
        // are all set up.
        UpgradeStore.instance.init(this)
        updateManager.initialized = true

        logger.tag("TAG")
        val preferences = AppPreferences.instance
        logger.d(ComponentAdapter.joinInts(
            preferences.initiativeUpdateVersion(),
            preferences.passiveUpdateVersion(),
            "reportAppUpdateEvent  "," "
        ))
        // An update-success event is logged only when a stored version equals 35. The initiative
        // check runs first, so if both equal 35 only update_initiative_success is logged. For
        // example, initiative 0 with passive 35 logs update_passive_success.
        if (preferences.initiativeUpdateVersion() != 0 && 35 == preferences.initiativeUpdateVersion()){
            EventLogger.logEvent("version_update", "update_initiative_success")
        }else if (preferences.passiveUpdateVersion() != 0 && 35 == preferences.passiveUpdateVersion()){
            EventLogger.logEvent("version_update", "update_passive_success")
        }
        logger.tag("BaseApplication")
        logger.i("BaseApplication onCreate 应用初始化完毕")

        // runBlocking holds the main thread until NewUserStateTask finishes. isNew starts true,
        // and the task receives the same Ref, so it can change the value.
        val isNew = Ref.BooleanRef()
        isNew.element = true
        runBlocking(block = NewUserStateTask(this, isNew))
        // The driving-mode coroutine starts only when the loaded settings have a positive
        // drivingMode.
        if (AppUtils.settings.drivingMode > 0) {
            GlobalScope.launch(block = DrivingModeTask())
        }

        registerProductIds()

        AdInitializer.privacyPolicyUrl = "https://speedometer.example/privacypolicy.html"
    }

    /** Adds the store's in-app and subscription product ids to ProductCatalog, each once. */
    fun registerProductIds() {
        // Ids are appended in the listed order, and ids already present are skipped, so calling
        // this again leaves both lists unchanged.
        for (productId in arrayOf("speedometer.lifetime", "speedometer.lifetime.discount")) {
            val inAppIds = ProductCatalog.inAppProductIds
            if (!inAppIds.contains(productId)) {
                inAppIds.add(productId)
            }
        }
        for (productId in arrayOf("speedometer.monthly.premium", "speedometer.yearly.premium", "monthly_premium_with_discount")) {
            val subscriptionIds = ProductCatalog.subscriptionIds
            if (!subscriptionIds.contains(productId)) {
                subscriptionIds.add(productId)
            }
        }
    }

    var isPolicyAccepted: Boolean = false

    /**
     * NO_FLAGS is the maxCount value that makes createUpgradeDialog take the configured variant
     * directly.
     */
    companion object Holder {
        const val NO_FLAGS = 0

    }

    var isUpdateShown: Boolean = false

    /**
     * Holds null until the first configuration change, then true. A StateFlow does not re-emit a
     * value equal to its current one, so later changes reach collectors again only if something
     * resets the value in between.
     */
    val configChangedState = MutableStateFlow<Boolean?>(null)

    /**
     * Re-checks the Decoder guard used by onCreate. It then compares the active TTS voice locale
     * with the app locale and restarts TTS on a mismatch.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!Decoder.initialized) return
        try {
            val ttsInitializer = TtsInitializer.instance
            val newTTSLocale = AppConfig.currentLocale
            if (LanguageManager.get(this).tts != null) {
                val voice: Voice? = LanguageManager.get(this).tts!!.voice
                // A null voice gives a null currentTTSLocale, which skips the restart. For
                // example, voice en-US with app locale en-GB differs in country, so TTS restarts;
                // en-US against en-US does not.
                val currentTTSLocale: Locale? = voice?.locale

                // Restart TTS when the voice no longer matches the app locale
                if (newTTSLocale != null && currentTTSLocale != null && (currentTTSLocale.language != newTTSLocale.language || currentTTSLocale.country != newTTSLocale.country)) {
                    // The old engine is released before the new one starts. startTts runs under
                    // the initializer instance's lock, so it cannot overlap another synchronized
                    // start on that instance.
                    TtsInitializer.releaseTts(this)
                    synchronized(ttsInitializer) {
                        ttsInitializer.startTts(this, newTTSLocale)
                    }
                }
            }
        } catch (e1: Exception) {
            // Any exception while checking or restarting TTS is printed. The steps after the try
            // block still run.
            e1.printStackTrace()
        }
        // These two steps run on every configuration change, including changes where TTS was not
        // touched.
        MeldeBexUtils.initialize()
        configChangedState.value = true
    }



    /**
     * Supplies the update policy and UI to the update library through AdInitializer overrides.
     * UpdateOptions holds the instance, and createUpgradeDialog reads it back from there.
     */
    inner class UpdateHelper(mode: Int) : AdInitializer(mode) {
        override fun getUpdateCheckState(): kotlin.Pair<Boolean, Boolean> {
            // check_update_open must be exactly "true" to be on, while check_update_setting is on
            // unless it is exactly "false". Both default to "true", so missing keys give (true,
            // true). A value of "TRUE" turns checkOpen off but leaves autoUpdate on.
            val checkOpen = RemoteConfig.getString("check_update_open", "true") == "true"
            val autoUpdate = RemoteConfig.getString("check_update_setting", "true") != "false"
            return kotlin.Pair(checkOpen, autoUpdate)
        }

        /** Tells the user about the update with a short toast. */
        fun showUpgradeNotice(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        /**
         * Logs the locale code and then returns it. createUpgradeDialog uses this code to pick
         * localized lines and to decide isActive.
         */
        override fun getCurrentLanguage(context: Context): String {
            val logger = AppLogger.logger
            logger.tag("BaseApplication")
            logger.d("getCurrentLanguage  " + LocaleUtils.toCode(AppConfig.currentLocale))
            return LocaleUtils.toCode(AppConfig.currentLocale)
        }

        /**
         * Builds and configures the dialog, then returns it without showing it. setContentView
         * must come before the findViewById calls, or every view lookup would find nothing.
         */
        override fun createUpgradeDialog(
            activity: Activity,
            helper: UpgradeHelper?,
            config: UpgradeConfig?,
            mode: Int,
            listener: UpgradeListener?,
            upgradeCheck: app.support.BaseUpgradeController
        ): DialogLifecycle {
            val dialog = UpgradeDialog(activity, helper, config, mode, listener, upgradeCheck)
            // Touches outside the dialog never cancel it. Back-press cancelation is decided at the
            // end by setCancelable.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnCancelListener(CancelListener(dialog))
            dialog.setOnDismissListener(DismissListener(dialog))
            dialog.setContentView(R.layout.dialog_upgrade)
            dialog.titleView = dialog.findViewById<AppCompatTextView>(R.id.upgrade_title_text)
            dialog.messageView = dialog.findViewById<AppCompatTextView>(R.id.upgrade_message_text)
            dialog.countView = dialog.findViewById<AppCompatTextView>(R.id.upgrade_count_text)
            dialog.closeView = dialog.findViewById(R.id.upgrade_count_modal)
            dialog.listView = dialog.findViewById<RecyclerView>(R.id.list_view_modal)
            dialog.animationView = dialog.findViewById<LottieAnimationView>(R.id.animation_view)
            dialog.iconView = dialog.findViewById<AppCompatImageView>(R.id.image_view)
            dialog.animationView?.setAnimation(R.raw.emoji)
            // Mirror the animation and icon for right-to-left locales
            dialog.animationView?.scaleX =
                if (TextUtils.getLayoutDirectionFromLocale(dialog.context.resources.configuration.locales.get(0))
                    == View.LAYOUT_DIRECTION_RTL)
                    -1f
                else
                    1f
            // The icon follows the same right-to-left rule as the animation; the condition is just
            // written inverted.
            dialog.iconView?.scaleX =
                if (TextUtils.getLayoutDirectionFromLocale(dialog.context.resources.configuration.locales.get(0))
                    != View.LAYOUT_DIRECTION_RTL)
                    1f
                else
                    -1f
            val debugSettings = DebugSettings.instance
            val dialogConfig = dialog.config
            // Debug settings override every other rule. Otherwise, a maxCount equal to NO_FLAGS
            // takes the config's variant directly. The remaining cases ask resultListener.policy,
            // with flag 0 when the config variant is empty and flag 1 otherwise; a missing
            // listener or policy takes the fallback arm.
            dialog.variantCode = if (debugSettings.isEnabled()) {
                if (!debugSettings.isAlternate()) "" else ""
            } else if (dialog.maxCount == NO_FLAGS) {
                dialogConfig.variant
            } else if (dialogConfig.variant == "") {
                val upgradeHelper = dialog.resultListener
                if (upgradeHelper != null) {
                    val policy = upgradeHelper.policy
                    if (policy != null && policy.isEnabled(0)) "" else ""
                } else {
                    ""
                }
            } else {
                val upgradeHelper = dialog.resultListener
                if (upgradeHelper == null) {
                    ""
                } else {
                    val policy = upgradeHelper.policy
                    if (policy == null || !policy.isEnabled(1)) "" else ""
                }
            }
            val hostContext = dialog.hostContext
            // The first branch fills the title-and-benefits layout. The else branch hides the
            // title and builds rows from localized lines instead.
            if (dialog.variantCode == "") {
                dialog.titleView?.visibility = View.VISIBLE
                dialog.findViewById<View?>(R.id.upgrade_bottom_spec_edge)?.visibility = View.GONE
                dialog.findViewById<View?>(R.id.upgrade_left_modal)?.visibility = View.VISIBLE
                dialog.findViewById<View?>(R.id.upgrade_list_modal)?.visibility = View.GONE
                dialog.titleView?.text = "${dialogConfig.title}"

                // The modal title is re-anchored below the title text, because this layout shows
                // the title; the else branch anchors it to the bottom edge view instead.
                dialog.findViewById<AppCompatTextView?>(R.id.upgrade_modal_title)?.apply {
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        topToBottom = R.id.upgrade_title_text
                    }
                    text = hostContext.getString(R.string.upgrade_features)
                }
                dialog.titleView?.let { titleView ->
                    val drawable = SkewedArcDrawable()
                    drawable.skew = 0.3f
                    drawable.invalidateSelf()
                    drawable.radius = Dimens.dp(3)
                    drawable.invalidateSelf()
                    drawable.paint.color = ColorCompat.getColor(dialog.context, IconResources.getCurrentIcon())
                    drawable.invalidateSelf()
                    titleView.background = drawable
                }
                dialog.titleView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                if (dialog.variantCode == "") {
                    // floor(random * 3 + 1) picks 1, 2 or 3 with equal chance. random lies in [0,
                    // 1), so the value lies in [1, 4); for example, 0.7 gives 3.1, which floors to
                    // 3.
                    when (floor(Math.random() * 3 + 1).toInt()) {
                        1 -> dialog.messageView?.let { messageView ->
                            messageView.text =
                                dialog.styleBoldText(
                                    hostContext.getString(
                                        R.string.limit,
                                        CallbackAdapter.join("", UpgradeDialog.formatLimit(dialog.resolveLimit()), "")
                                    )
                                )
                        }

                        2 -> dialog.messageView?.let { messageView ->
                            messageView.text =
                                dialog.styleBoldText(
                                    hostContext.getString(
                                        R.string.limit_13,
                                        CallbackAdapter.join("", UpgradeDialog.formatLimit(dialog.resolveLimit()), "")
                                    )
                                )
                        }

                        // The random integer from 951 to 998, divided by 10, gives a figure from
                        // 95.1 to 99.8. For example, 973 gives 97.3.
                        3 -> dialog.messageView?.let { messageView ->
                            messageView.text =
                                dialog.styleBoldText(
                                    hostContext.getString(
                                        R.string.limit_23,
                                        "" + (951..998).random() / 10.0f + ""
                                    )
                                )
                        }
                    }
                }
                val benefitsView = dialog.findViewById<AppCompatTextView?>(R.id.upgrade_benefits_text)
                // Uses the configured benefits text when present, otherwise the
                // access_full_features string resource.
                val benefitsText = dialogConfig.benefits?.text
                    ?: hostContext.getString(R.string.access_full_features, "")
                benefitsView?.text = benefitsText + ""
                dialog.itemAdapter = BulletListAdapter(dialog.context)
                dialog.listView?.layoutManager = LinearLayoutManager(dialog.context)
                dialog.listView?.adapter = dialog.itemAdapter
                // Configured items are sorted with KeyedComparator before being mapped to text.
                // Without configured items, the four benefit strings are used. clear, addAll and
                // notifyDataSetChanged replace the adapter's contents in one step.
                dialog.itemAdapter?.let { adapter ->
                    val items = dialogConfig.benefits?.items?.sortedWith(KeyedComparator(2))?.map { item -> item.text }
                        ?: arrayListOf(
                            hostContext.getString(R.string.upgrade_benefits1),
                            hostContext.getString(R.string.upgrade_benefits2),
                            hostContext.getString(R.string.upgrade_benefits3),
                            hostContext.getString(R.string.upgrade_benefits4)
                        )
                    adapter.items.clear()
                    adapter.items.addAll(items)
                    adapter.notifyDataSetChanged()
                }
                val freeTextView = dialog.findViewById<AppCompatTextView?>(R.id.upgrade_free_text)
                freeTextView?.text =
                    dialog.styleBoldWithIcon(hostContext.getString(R.string.upgrade_compare) + "")
                // checkInitialized is called before config is read. The cast to UpdateHelper
                // throws ClassCastException if another helper type was set.
                val updateManager = UpdateManager.getInstance()
                updateManager.checkInitialized()
                dialog.isActive = (updateManager.config.helper as UpdateHelper).getCurrentLanguage(hostContext) == ""
                // The benefits text and list show only when isActive is true, and the
                // free-comparison text only when it is false, so exactly one of the two blocks is
                // visible.
                benefitsView?.visibility = if (dialog.isActive) View.VISIBLE else View.GONE
                dialog.listView?.visibility = if (dialog.isActive) View.VISIBLE else View.GONE
                freeTextView?.visibility = if (!dialog.isActive) View.VISIBLE else View.GONE
            } else {
                dialog.titleView?.visibility = View.GONE
                dialog.findViewById<View?>(R.id.upgrade_bottom_spec_edge)?.let { edgeView ->
                    edgeView.visibility = View.VISIBLE
                    edgeView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    val drawable = SkewedArcDrawable()
                    drawable.skew = 0.3f
                    drawable.invalidateSelf()
                    drawable.radius = Dimens.dp(3)
                    drawable.invalidateSelf()
                    drawable.paint.color = ColorCompat.getColor(edgeView.context, IconResources.getCurrentIcon())
                    drawable.invalidateSelf()
                    edgeView.background = drawable
                }

                dialog.findViewById<View?>(R.id.upgrade_left_modal)?.visibility = View.GONE
                dialog.findViewById<View?>(R.id.upgrade_list_modal)?.visibility = View.VISIBLE
                dialog.findViewById<AppCompatTextView?>(R.id.upgrade_modal_title)?.apply {
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        topToBottom = R.id.upgrade_bottom_spec_edge
                    }
                    text = hostContext.getString(R.string.what_you_get)
                }
                // Looks up the lines for the current language code. A missing variants set, a
                // missing localized map, an absent language or a null list all fall back to a
                // single full_feature_access line. Each line is passed through String.format with
                // one argument.
                val lines: List<String> = dialogConfig.variants?.set?.localized?.let { localized ->
                    val updateManager = UpdateManager.getInstance()
                    updateManager.checkInitialized()
                    (localized[(updateManager.config.helper as UpdateHelper).getCurrentLanguage(hostContext)] as List<String>?)
                        ?.map { line -> String.format(line, "") }
                } ?: arrayListOf(hostContext.getString(R.string.full_feature_access, ""))
                val group = dialog.findViewById<ViewGroup?>(R.id.upgrade_list_modal)
                if (group != null) {
                    // Old rows are removed first, so a rebuild does not stack rows. Each row is
                    // inflated without being attached and is added only if its root is an
                    // AppCompatTextView.
                    group.removeAllViews()
                    lines.forEachIndexed { index, s ->
                        val itemView = LayoutInflater.from(group.context).inflate(R.layout.dialog_item, group, false)
                        (itemView as? AppCompatTextView)?.let { textView ->
                            textView.text = if (index == lines.size - 1)
                                dialog.styleBoldWithIcon(s + "")
                            else
                                dialog.styleBoldWithIcon(s)
                            textView.setTextColor(Color.WHITE)
                            group.addView(textView)
                        }
                    }
                }
            }
            dialog.findViewById<View?>(R.id.icon_modal)?.setOnClickListener(app.ui2.MultiClickListener(dialog, 2))
            dialog.countView?.setOnClickListener(ClickListener(dialog, 4))
            // Applies the same current-icon color used for the skewed drawables as a background
            // tint on the edge, title and count views.
            ColorStateList.valueOf(ColorCompat.getColor(dialog.context, IconResources.getCurrentIcon())).let { stateList ->
                dialog.findViewById<View?>(R.id.upgrade_bottom_spec_edge)?.backgroundTintList = stateList
                dialog.findViewById<View?>(R.id.upgrade_title_text)?.backgroundTintList = stateList
                dialog.findViewById<View?>(R.id.upgrade_count_modal)?.backgroundTintList = stateList
                dialog.findViewById<View?>(R.id.upgrade_count_text)?.backgroundTintList = stateList
            }
            // Pulses closeView between scale 1 and 1.03 over 1.5 seconds. AnimatorSet.setDuration
            // applies that duration to both child animators, and a repeatCount of -1 repeats them
            // without end. Any Throwable is printed and the dialog is returned without the pulse.
            try {
                dialog.pulseAnimator = AnimatorSet()
                val scaleX = ObjectAnimator.ofFloat(dialog.closeView, "scaleX", 1f, 1.03f, 1f)
                val scaleY = ObjectAnimator.ofFloat(dialog.closeView, "scaleY", 1f, 1.03f, 1f)
                scaleX.repeatCount = -1
                scaleY.repeatCount = -1
                dialog.pulseAnimator?.duration = 1500L
                dialog.pulseAnimator?.play(scaleX)?.with(scaleY)
                dialog.pulseAnimator?.start()
            } catch (e: Throwable) {
                val updateManager = UpdateManager.getInstance()
                updateManager.checkInitialized()
                updateManager.config.helper
                e.printStackTrace()
            }
            // Whether back-press can cancel the dialog follows the variantCode chosen above.
            dialog.setCancelable(dialog.variantCode != "")
            return dialog
        }

    }
}
