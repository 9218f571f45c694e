/*
 * Stand-in for the Google Mobile Ads SDK public API (play-services-ads-api, not served by Maven Central).
 * Callbacks of a full-screen (interstitial or app-open) ad while it is shown.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
