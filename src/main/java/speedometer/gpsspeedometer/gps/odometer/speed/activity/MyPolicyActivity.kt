/*
 * Shows a policy page in a WebView under a custom app bar. The lazy `binding` checks that the
 * required views exist, and fails with the name of the first one missing. `onCreate` runs two
 * independent signature comparisons, then hides the status and navigation bars (swiping shows them
 * briefly). It also wires the app bar to back navigation, takes the title from the intent, and
 * darkens the WebView where supported. `onDestroy` picks the orientation from
 * `CoroutineBridge.level`.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.ComponentActivity
import androidx.appcompat.property.ActivityViewBindingProperty as a_2
import app.coroutines2.CoroutineBridge
import app.util.Analytics as ActivityViews
import app.compat2.ColorCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import localization.LocaleContextWrapper
import logging.AppLogger
import ltd.lippu.common.core.activity.PolicyActivity
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.AdPolicyActivityBinding
import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar
import speedometer.gpsspeedometer.gps.odometer.speed.view.StatusBarView
import tamper.TamperCheck
import verify.SignatureVerifier
import app.util.ViewFinder

class MyPolicyActivity : PolicyActivity() {

    /**
     * Views are checked in order: `webview`, `app_bar`, `progress_bar`, `status_bar_view`. `id`
     * always holds the view being checked, so the exception names the first missing one. For
     * example, if `webview` exists but `app_bar` does not, the message names `app_bar`. Only the
     * WebView and app bar are kept in the binding. The `LinearLayout` cast throws if the root is
     * another type.
     */
    private val binding by a_2 { activity: ComponentActivity ->
        val rootView = ActivityViews.findRootView(activity)
        var id = R.id.webview
        val webView = ViewFinder.findChildViewById<WebView>(rootView, R.id.webview)
        if (webView != null) {
            id = R.id.app_bar
            val appBar = ViewFinder.findChildViewById<CommonAppBar>(rootView, R.id.app_bar)
            if (appBar != null) {
                id = R.id.progress_bar
                if (ViewFinder.findChildViewById<ProgressBar>(rootView, R.id.progress_bar) != null) {
                    rootView as LinearLayout
                    id = R.id.status_bar_view
                    if (ViewFinder.findChildViewById<StatusBarView>(rootView, R.id.status_bar_view) != null) {
                        return@a_2 AdPolicyActivityBinding(webView, appBar)
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context makes every resource lookup in this activity go through the
        // wrapped locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 完整性校验：随机比较前缀或比较全部字节，不一致时中止
        try {
            // Uses the same scheme as the mirror screen: a 31-character slice, then either a
            // random prefix of 1 to 15 bytes or the full slice is compared.
            val signature = TamperCheck.getSignature(this).substring(993, 1024)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "e06b1c8864b383625de2a383f670496".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = TamperCheck.random.nextInt(0, actual.size / 2)
                for (i in 0..last) {
                    if (actual[i] != expected[i]) {
                        TamperCheck.fail()
                    }
                }
            } else if (!expected.contentEquals(actual)) {
                TamperCheck.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TamperCheck.fail()
        }
        try {
            // This is a second check on another slice against another value. Both checks always
            // run, and either can call its own `fail`.
            val signature = SignatureVerifier.getSignature(this).substring(1977, 2008)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "c60933c41ff958a9c297c19be760daf".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = SignatureVerifier.random.nextInt(0, actual.size / 2)
                for (i in 0..last) {
                    if (actual[i] != expected[i]) {
                        SignatureVerifier.fail()
                    }
                }
            } else if (!expected.contentEquals(actual)) {
                SignatureVerifier.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.fail()
        }

        // The status bar is hidden on this page.
        WindowInsetsControllerCompat(window, window.decorView).hide(WindowInsetsCompat.Type.statusBars())
        // The first access to `binding` happens here, so a missing view throws at this point in
        // `onCreate`.
        binding.appBar.setOnAppBarClickListener(object : CommonAppBar.OnAppBarClickListener {
            override fun onAppBarClick() {
                onBackPressed()
            }
        })
        // 从 intent 中获取页面标题
        intent.getStringExtra("title")
            ?.let { binding.appBar.setTitle(it) }

        // 隐藏底部导航栏
        val window: Window = getWindow()
        AppLogger.tag("NavigationBarUtils")
        AppLogger.d("\u9690\u85cf\u5e95\u90e8\u5bfc\u822a\u680f")
        // Turning off decor fitting lets content draw behind the hidden system bars instead of
        // leaving space for them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val decorView = window.decorView
        // The insets controller for the running API level
        val insetsController = WindowInsetsControllerCompat(window, decorView)
        insetsController.hide(WindowInsetsCompat.Type.navigationBars())
        // Hidden bars come back temporarily when the user swipes from the edge.
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // 设置WebView支持深色模式
        val webView = findViewById<WebView>(R.id.webview)!!
        // The background is set whether or not force dark is available, so the page area always
        // starts in the window background color.
        webView.setBackgroundColor(ColorCompat.getColor(this, R.color.windowBackground))
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            @Suppress("DEPRECATION")
            WebSettingsCompat.setForceDark(webView.settings, WebSettingsCompat.FORCE_DARK_ON)
        }
    }

    /**
     * 按 level 设置横屏或竖屏
     */
    override fun onDestroy() {
        super.onDestroy()
        requestedOrientation =
            if (CoroutineBridge.level == 0) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
