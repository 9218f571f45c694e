/*
 * Stand-in for the Google Mobile Ads SDK public API (play-services-ads-api, not served by Maven Central).
 * Not a class of the SDK: the one place where the stand-ins answer an ad load. Every load ends
 * as "no fill", reported on the main thread after the call returns, as the SDK reports it.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInLoads {
    private StandInLoads() {
    }

    public static void failLater(final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public static <T> void failLater(final AdLoadCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }
}
