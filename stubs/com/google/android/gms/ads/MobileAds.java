/*
 * Stand-in for the Google Mobile Ads SDK public API (play-services-ads-api, not served by Maven Central).
 * Initialisation completes at once with no mediation adapters; nothing is loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus(Collections.emptyMap()));
        }
    }
}
