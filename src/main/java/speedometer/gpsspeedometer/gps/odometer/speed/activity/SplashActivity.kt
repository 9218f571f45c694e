/*
 * Runs the launch screen: it plays an animation, starts ad, billing, consent and upgrade setup,
 * then routes to a language guide or the main screen. initListeners does this setup only when
 * Decoder.a is true; otherwise it shows a settings dialog. Every route ends in goToNextPage, which
 * the navigating flag keeps to one run. It is reached from showAdThenNavigate, from onResume after
 * an ad, or from specialPhoneToNextPage. specialPhoneToNextPage needs window focus, phoneCheckDone
 * and specialPhone all true, so it fires from whichever of initListeners or onWindowFocusChanged
 * supplies the last condition.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import app.util.AdInitializer
import app.ads3.SplashAd
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.property.viewBinding
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import base.SettingsClickListener
import app.billing.BillingHelper
import app.core.LoadRunnable
import com.google.android.gms.internal.consent_sdk.zza
import app.util2.RemoteConfig as ConfigStore
import app.util2.UtilityHub
import app.consent.ConsentFormErrorListener
import app.consent.ConsentHolder
import consent.ConsentInfoSuccessListener
import app.datastore2.AppPreferences
import app.datastore2.DebugSettings
import dialog.CancelListener
import dialog.OpenSettingsListener
import guard.ActivityGuard
import host.SplashHost
import app.iap.WeakListenerList
import app.iap.IntListener
import app.analytics2.SplashStartupHandler
import app.coroutines3.SplashActivityCallback
import app.coroutines3.SplashResumeAdWaiter
import app.datastore2.guideCompleteKey
import app.datastore2.userStateDataStore
import kotlinx.coroutines.flow.first
import java.lang.ref.WeakReference
import integrity.Integrity
import intents.createIntent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLogger
import logging.TagLogger
import ltd.lippu.decode.Decoder
import params.ConsentRequestParams
import preload.AdPreloader
import app.upgrade.AppRuntime
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivitySplashBinding
import app.support.PriceStore
import app.support.SplashUpdateListener
import app.support.UpgradeHelper
import app.util.Analytics
import app.util.AppUtils

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity(), SplashHost, CoroutineScope {
    /**
     * Set when the splash ad is shown, so the next onResume also navigates.
     */
    private var pendingNavigation = false
    /**
     * Mirrors window focus; specialPhoneToNextPage waits on it.
     */
    var hasWindowFocus: Boolean = false
    private var specialPhoneJob: Job? = null
    var specialPhone = false
    var phoneCheckDone: Boolean = false
    /**
     * Coroutines launched on this activity's own scope use this MainScope, not lifecycleScope.
     */
    private val splashScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = splashScope.coroutineContext
    val binding by viewBinding(ActivitySplashBinding::bind)
    var goToJob: Job? = null
    @JvmField
    var resumeRequested = false
    @JvmField
    var resumeJob: Job? = null

    /** Told by WeakListenerList when the consent step is over: the splash then goes on once resumed. */
    private val consentDone = object : IntListener() {
        // The value is ignored; any notification starts the startup handler.
        override fun onValue(value: Int) {
            SplashStartupHandler().onMessage(null, null)
        }
    }

    /** Waits for the resumed state, then shows the splash ad or goes on (SplashResumeAdWaiter). */
    fun launchResumeWaiter(): Job = lifecycleScope.launch { SplashResumeAdWaiter(this@SplashActivity).run() }
    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initViews() {
        navigating = false
    }

    override fun initListeners() {
        val activity = getActivity()
        if (Decoder.a) {
            val value = AppLogger.readValue()
            // When the read value is not above 10 (NaN included), a non-cancelable dialog is shown
            // and setup stops here; if showing it throws, setup carries on.
            if (!(value > 10f)) {
                try {
                    AlertDialog.Builder(this)
                        .setMessage(getString(R.string.high_temp_tip, UtilityHub.formatFloat(value)))
                        .setCancelable(false)
                        .setPositiveButton(R.string.label_got_it, SettingsClickListener(this))
                        .show()
                    return
                } catch (e: Exception) {
                }
            }
            SplashHost.target = this
            SplashAd.callback = SplashActivityCallback(this)
            WeakListenerList.instance.add(WeakReference(consentDone))
            AdInitializer.init(this)

            // Compares part of the app's integrity data with the expected value,
            // randomly either a prefix of it or the whole value
            try {
                // The substring spans 31 characters; a shorter string throws and is caught below
                // as a failure.
                val signature = Integrity.load(this).substring(2570, 2601)
                val actual = signature.toByteArray(Charsets.UTF_8)
                val expected = "efbdf5578315f07e6466a4b8cf9b8d8".toByteArray(Charsets.UTF_8)
                // The parity of the current time picks the check.
                if (System.currentTimeMillis() % 2 == 0L) {
                    // With 31 bytes, size / 2 is 15, so end is 0 to 14 and the loop compares the
                    // first 1 to 15 bytes.
                    val end = Integrity.random.nextInt(0, actual.size / 2)
                    for (i in 0..end) {
                        if (actual[i] != expected[i]) {
                            Integrity.fail()
                        }
                    }
                } else if (!expected.contentEquals(actual)) {
                    Integrity.fail()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Integrity.fail()
            }

            try {
                checkUpgrade()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ActivityGuard.check(getActivity())
            // The speech engine starts off the main thread now, so it is ready by the first spoken warning.
            Thread(LoadRunnable(this, 6)).start()

            val fullBackEnable = ConfigStore.getString("full_back_enable", "false")
            TagLogger.tag("ExtendsServerData")
            TagLogger.info("full_back_enable: $fullBackEnable")
            if (fullBackEnable == "true") {

            }

            val root = binding.textView
            val task = Runnable {
                Analytics.logEvent("banner_ad_show", "open_app_bottom")
                Analytics.logFirstEvent("banner_ad_show_from_first")
                Analytics.logOnce("banner_ad_show_from_first")
            }
            // Posting queues the banner events on the main thread until the current setup has
            // returned.
            root.post(task)

            BillingHelper.initialize(this)
            val callback = AdPreloader.Callback()
            try {
                // If preloading throws, initConsent is skipped as well.
                AdPreloader.preload(this, callback)
                initConsent()
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            // A count of -1 loops the animation without end.
            binding.animation.repeatCount = -1
            binding.animation.playAnimation()
            binding.textView.text = getString(R.string.title_app_name).uppercase()

            lifecycleScope.launch {
                delay(1500)
            }

            // Read before it is cleared below, so only the first launch is treated as a new user.
            val isNewUser = AppPreferences.isNewUser

            if (isNewUser) {
                val ma = Build.MANUFACTURER.lowercase()

                // Android 11 to 12L on these brands need a delayed hand-off to the next page
                val specialphone = when {
                    // API 30 to 32 only; for example, a vivo phone on API 31 gives true, and on
                    // API 33 it gives false.
                    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R &&
                            android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.S_V2 -> {
                        when (ma) {
                            "oppo", "vivo", "realme", "oneplus" -> true
                            else -> false
                        }
                    }
                    else -> false
                }

                if (specialphone) {
                    // Focus is reset, so the call below returns early and the hand-off waits for a
                    // later onWindowFocusChanged(true).
                    hasWindowFocus = false
                    specialPhone = true
                }

                TagLogger.tag("broad")
                TagLogger.info("SplashActivity checkPhone 是否是特殊机型 specialPhone $specialPhone")

            } else {
                TagLogger.tag("broad")
                TagLogger.info("SplashActivity checkPhone 引导流程已经结束，通知权限弹框不会再自动弹出来了 ")
            }
            phoneCheckDone = true
            // Phones that are not special return at once here and navigate by the ad or consent
            // path instead.
            specialPhoneToNextPage()

            AppPreferences.isNewUser = false

            val firstOpenAppTime = AppPreferences.firstOpenAppTime
            // Stored only once, while the saved time is still 0.
            if (firstOpenAppTime == 0L) {
                AppPreferences.firstOpenAppTime = System.currentTimeMillis()
            }

            return
        }

        // When Decoder.a is false, a non-cancelable dialog offers the settings screen or a cancel
        // button.
        val builder = AlertDialog.Builder(activity)
            .setMessage(R.string.high_temp_tip_enable_allow_usb)

        builder.setPositiveButton(
            R.string.label_got_it,
            OpenSettingsListener(activity)
        )

        builder.setNegativeButton(
            R.string.bt_text_calc,
            CancelListener()
        )

        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Cleared in initViews and set by goToNextPage, so a second call does nothing.
     */
    private var navigating = false
    // Reads the stored user state: AppUtils.repository holds its in-memory default until
    // PreferenceObserverTask has delivered the store.
    private suspend fun isFirstRun(): Boolean {
        // A missing key counts as an unfinished guide, so a fresh install is a first run.
        return !(AppUtils.getBaseApplication().userStateDataStore.data.first()[guideCompleteKey] ?: false)
    }

    fun goToNextPage() {

        if (navigating) return
        navigating = true
        lifecycleScope.launch {

            if (isFirstRun() || DebugSettings.isAlwaysShowGuide()) {
                val versionStr = ConfigStore.getString("guide_language_layout", "")
                // Only the exact remote value "B" picks layout B; the empty default and any other
                // value give A.
                val guide =  if (versionStr == "B") {
                    "B"
                } else {
                    "A"
                }

                if (guide == "A") {
                    startActivity(createIntent(this@SplashActivity, GuideLanguageActivity::class.java))
                }else {
                    startActivity(createIntent(this@SplashActivity, GuideLanguageActivityB::class.java))
                }
            } else {
                // The action extra defaults to -1 and is handed to MainActivity as def_page.
                val actionId = intent.getIntExtra("extra_bridge_action ", -1)
                TagLogger.tag("notify_log")
                TagLogger.debug("splash action = ${actionId}")
                startActivity(Intent(this@SplashActivity, MainActivity::class.java).apply {
                    putExtra("def_page", actionId)
                })

            }
            // Finishing the splash keeps Back from returning to it from the next screen.
            finish()
        }

    }

    private fun initConsent() {
        val manager = ConsentHolder.getInstance()
        val listener = WeakListenerList.instance
        val context = applicationContext
        // WeakListenerList receives the consent outcome, and consentDone is registered on it.
        manager.callback= listener
        try {
            AppLogger.debug("ConsentManager init...")
            val consentInformation = zza.zza(context)

            val info = consentInformation.zzb()
            manager.consentInfo= info
            // Success and form errors both report to the same listener list.
            info.requestConsentInfoUpdate(
                this,
                ConsentRequestParams(),
                ConsentInfoSuccessListener(
                    manager,
                    context,
                    listener
                ),
                ConsentFormErrorListener(context, listener)
            )

        } catch (throwable: Throwable) {
            AppLogger.logError(throwable)
            // On failure the error text goes to releaseAll on the shared list.
            listener?.releaseAll("error: " + throwable.message)
        }
    }

    private fun checkUpgrade() {
        AppRuntime.instance()
        val service: UpgradeHelper = UpgradeHelper()
        val applicationContext: Context = this.applicationContext
        val helper = SplashUpdateListener(this, this)
        // The update check reports back through SplashUpdateListener, which holds this activity.
        service.check(applicationContext, helper)
        AppRuntime.instance()
        val context: Context = this.applicationContext

        // A count is only raised once it is already set: 0 stays 0, while 3 becomes 4.
        if (PriceStore[context].count != 0) {
            PriceStore[context].count = PriceStore[context].count + 1
        }
    }

    // Shows the loaded splash ad first when the user has no purchase, else goes on directly
    fun showAdThenNavigate() {
        if (SplashAd.isLoaded()) {
            if (!BillingHelper.hasAnyPurchase()) {
                // Navigation waits for the ad's end through pendingCallback; pendingNavigation
                // also covers a return by onResume, and the navigating flag keeps both to one run.
                SplashAd.pendingCallback = { goToNextPage() }
                pendingNavigation = true
                SplashAd.show(this)
                return
            }
        }
        // Reached when no ad is loaded or any purchase exists.
        goToNextPage()
    }

    override fun onBackPressed() {

        val fullBackEnable = ConfigStore.getString("full_back_enable", "false")
        TagLogger.tag("ExtendsServerData")
        TagLogger.info("full_back_enable: $fullBackEnable")
        // Back is ignored unless remote config sets full_back_enable to "true".
        if (fullBackEnable != "true") {
            return
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen must run before super.onCreate for the system splash to be handed
        // over.
        installSplashScreen()
        try {
            // Exceptions from the base setup are printed and otherwise swallowed.
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The static holders are cleared, so ad callbacks no longer reach this destroyed activity.
        SplashHost.target = null
        SplashAd.pendingCallback = null
        SplashAd.callback = null
    }

    override fun onResume() {
        try {
            super.onResume()
            // Set before showing the ad, so returning from it moves on even if pendingCallback is
            // not called.
            if (pendingNavigation) {
                goToNextPage()
            }
            Analytics.logEvent("guide_process", "splash_show")
            Analytics.logFirstEvent("splash_show_first")
            Analytics.logOnce("splash_show_first")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hasWindowFocus = hasFocus
        // Gaining focus can be the last condition that starts the delayed hand-off.
        specialPhoneToNextPage()
    }

    fun specialPhoneToNextPage() {
        // All three conditions must hold; each caller supplies one of them.
        if(!hasWindowFocus){
            return
        }

        if (!phoneCheckDone) {
            return
        }

        if (!specialPhone) {
            return
        }

        // Only one delayed hand-off stays pending; a new focus event restarts the wait.
        specialPhoneJob?.cancel()
        specialPhoneJob = lifecycleScope.launch {

            // vivo waits 2500 ms; the other special brands wait 1000 ms.
            delay(if (Build.MANUFACTURER.lowercase() == "vivo") 2500 else 1000)

            // Focus is checked again, since it may have been lost during the wait.
            if(!hasWindowFocus){
                return@launch
            }
            showAdThenNavigate()
        }

    }

    companion object

}
