/*
 * Holds a web view and an app bar. The constructor takes the web view first, which is the reverse
 * of the field declaration order.
 */
package app.databinding;

import android.webkit.WebView;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar;

public final class WebViewBinding implements Binding {
    public final CommonAppBar appBar;
    public final WebView webView;

    public WebViewBinding(WebView webView, CommonAppBar commonAppBar) {
        this.webView = webView;
        this.appBar = commonAppBar;
    }
}
