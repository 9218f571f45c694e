/*
 * Stand-in for the Google Mobile Ads SDK public API (play-services-ads-api, not served by Maven Central).
 * Loads native ads: the request answers "no fill" to the ad listener, so no native ad is ever
 * handed to the native-ad listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        StandInLoads.failLater(adListener);
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private AdListener adListener;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
