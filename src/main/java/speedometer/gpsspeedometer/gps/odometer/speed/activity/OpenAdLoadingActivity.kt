/*
 * Full-screen loading page shown while an app-open ad becomes ready. `onCreate` sets the shared
 * `adLoading` flag, and both `finish` and `onDestroy` clear it. `afterInit` attaches a callback to
 * the shared `OpenAppAd`. If an ad is ready it starts the init coroutine; if not, it may start a
 * timeout coroutine from remote config and load an ad from cache or the network. `finish` cancels
 * whichever job is running and detaches the callback, and the back key works only when a remote
 * flag allows it.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import ads.InterstitialLoadCallback2 as OpenAdLoadCallback
import com.google.android.gms.ads.AdRequest
import app.ads3.AdGate
import app.ads3.OpenAppAd
import android.os.Bundle
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.property.ActivityViewBindingProperty as a_2
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import app.coroutines3.OpenAdInitCoroutine
import app.coroutines3.OpenAdLoadingCallback
import app.coroutines3.OpenAdTimeoutCoroutine
import com.airbnb.lottie.LottieAnimationView
import app.util.Analytics as ActivityViews
import app.util.AdInitializer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.AppLogger
import com.google.android.gms.ads.appopen.AppOpenAd as OpenAdLoader
import app.util2.RemoteConfig
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityHotBackBinding
import text.StringHelper
import app.util.Analytics
import app.util.ViewFinder

class OpenAdLoadingActivity : BaseActivity() {

    /**
     * The binding only checks, in order, that `tv_skip`, `lottie_loading` and `tv_loading` exist.
     * It returns an empty binding and names the first missing view in the exception.
     */
    private val binding by a_2 { activity: ComponentActivity ->
        val rootView = ActivityViews.findRootView(activity)
        var id = R.id.tv_skip
        if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, R.id.tv_skip) != null) {
            id = R.id.lottie_loading
            if (ViewFinder.findChildViewById<LottieAnimationView>(rootView, R.id.lottie_loading) != null) {
                id = R.id.tv_loading
                if (ViewFinder.findChildViewById<TextView>(rootView, R.id.tv_loading) != null) {
                    rootView as ConstraintLayout
                    return@a_2 ActivityHotBackBinding()
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
    /**
     * Holds either the init or the timeout coroutine so `finish` can cancel it. It stays null when
     * no ad is ready and the timeout is 0 or less.
     */
    var loadingJob: Job? = null
    /**
     * `OpenAppAd` is a shared object, so the listeners set on it outlive this activity unless
     * `finish` clears them.
     */
    val adManager: OpenAppAd = OpenAppAd

    companion object {
        /**
         * Shared by all instances; `isShowing` reads it.
         */
        var adLoading = false

        /** Whether the loading screen is up (adLoading). */
        val isShowing: Boolean
            get() = adLoading

        /** Set when the screen is opened because the app came back from the background. */
        @JvmField
        var fromBackground = false
    }

    override fun getLayoutId() = R.layout.activity_open_ad_loading

    override fun afterInit(savedInstanceState: Bundle?) {
        // A recreated instance closes at once instead of restarting the ad flow.
        if (savedInstanceState != null) {
            finish()
            return
        }
        val listener = OpenAdLoadingCallback(this, this)
        // The callback is set before any coroutine or load starts, so their results can reach this
        // screen.
        adManager.listener2 = listener
        if (adManager.hasReadyAd()) {
            loadingJob = lifecycleScope.launch(block = OpenAdInitCoroutine(this, this))
        } else {
            // 读取最长加载时间，大于 0 时启动超时任务
            var openMaxLoading = "0"
            try {
                // For example, `"5000"` starts a timeout of 5000, a blank value falls back to
                // `"0"`, and a non-numeric value makes `toLong` throw, giving 0. No timeout job
                // starts in the last two cases.
                var value = RemoteConfig.getValue("oa_max_loading", openMaxLoading)
                if (value.isEmpty()) {
                    value = openMaxLoading
                }
                openMaxLoading = value
            } catch (e: Exception) {
            }
            var time: Long
            try {
                time = openMaxLoading.toLong()
            } catch (e: Exception) {
                time = 0
            }
            if (time > 0) {
                loadingJob = lifecycleScope.launch(block = OpenAdTimeoutCoroutine(time, this))
            }
            // 允许展示广告时，使用缓存或加载新广告
            if (AdGate.isAdAllowed(this)) {
                val context = applicationContext
                AdInitializer.initialize(context)
                // No second request starts while one is in flight or an ad is already held.
                if (!adManager.isLoading && !adManager.hasReadyAd()) {
                    if (adManager.isCacheAvailable(context)) {
                        adManager.loadFromCache(context)
                    } else {
                        Analytics.logEvent(context, "o_resume" + StringHelper.join("", ""))
                        // `isLoading` is set before the request so any later pass through this
                        // check skips loading.
                        adManager.isLoading = true
                        val request = AdRequest.Builder().build()
                        StringHelper.join("", "")
                        // `listener` is separate from the `listener2` set above and may be null,
                        // in which case no start callback runs.
                        adManager.listener?.onLoadStart(context)
                        OpenAdLoader.load(
                            context,
                            adManager.getAdUnitId(context),
                            request,
                            OpenAdLoadCallback(adManager, context)
                        )
                    }
                }
            }
        }
    }

    override fun finish() {
        // The job is cancelled and the callback detached before `super.finish()`, so a late result
        // does not act on a closing screen.
        loadingJob?.cancel()
        adLoading = false
        adManager.listener2 = null
        super.finish()
        // Removes the exit animation, matching the entry in `onCreate`.
        overridePendingTransition(0, 0)
    }

    /**
     * 根据配置阻止返回键
     */
    override fun onBackPressed() {
        val fullBackEnable = RemoteConfig.getValue("full_back_enable", "false")
        AppLogger.tag("ExtendsServerData")
        AppLogger.d("full_back_enable: $fullBackEnable")
        // Any value other than exactly `"true"` swallows the back press, for example `"TRUE"` or
        // the default `"false"`.
        if (fullBackEnable != "true") return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 不执行转场动画
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        // The flag is raised only after `super.onCreate`, so `isShowing` reports true from here
        // on.
        adLoading = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // This covers a destroy that happens without `finish()`, such as one started by the
        // system, so the flag never stays set.
        adLoading = false
    }

}
