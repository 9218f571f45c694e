/*
 * Stand-in for the Google Mobile Ads SDK public API (play-services-ads-api, not served by Maven Central).
 * The media (image or video) of a native ad.
 */
package com.google.android.gms.ads;

public interface MediaContent {
}
