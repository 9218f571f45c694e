/*
 * Stand-in for the Google Mobile Ads SDK public API (play-services-ads-api, not served by Maven Central).
 * Told how a full-screen ad load ended.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
