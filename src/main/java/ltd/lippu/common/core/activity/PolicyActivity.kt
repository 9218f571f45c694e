package ltd.lippu.common.core.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * In-app web page for the privacy policy and terms. It shows layout ad_policy_activity and loads
 * the intent's "url" into its WebView; the progress bar (tinted with the "color" extra when given)
 * follows the load and hides when it is done. mailto: links go to the mail app; other links stay
 * in the page. Back goes back in the page history before it closes the screen. Subclasses set the
 * title and window style.
 */
open class PolicyActivity : AppCompatActivity() {

    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad_policy_activity)
        val web = checkNotNull(findViewById<WebView>(R.id.webview))
        webView = web
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        if (intent.hasExtra("color")) {
            progressBar?.progressTintList = ColorStateList.valueOf(intent.getIntExtra("color", 0))
        }
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url
                if (uri.scheme == "mailto") {
                    try {
                        startActivity(Intent(Intent.ACTION_SENDTO, uri))
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    return true
                }
                return false
            }
        }
        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar?.progress = newProgress
                progressBar?.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
        val url = intent.getStringExtra("url")
        if (!url.isNullOrEmpty()) {
            web.loadUrl(Uri.parse(url).toString())
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val web = webView
        if (web != null && web.canGoBack()) {
            web.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
