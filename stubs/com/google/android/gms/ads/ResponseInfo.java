/*
 * Stand-in for the Google Mobile Ads SDK public API (play-services-ads-api, not served by Maven Central).
 * What the ad server answered; no ad is served here, so nothing names a network or response.
 */
package com.google.android.gms.ads;

public final class ResponseInfo {
    public ResponseInfo() {
    }

    public String getMediationAdapterClassName() {
        return null;
    }
}
