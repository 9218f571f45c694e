package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.webkit.WebView;

import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar;

/**
 * Binding of layout/ad_policy_activity.xml (the policy web page), written by hand.
 * MyPolicyActivity looks the views up itself and builds this with the web view and the app bar.
 */
public final class AdPolicyActivityBinding {
    public final WebView webView;
    public final CommonAppBar appBar;

    public AdPolicyActivityBinding(WebView webView, CommonAppBar appBar) {
        this.webView = webView;
        this.appBar = appBar;
    }
}
