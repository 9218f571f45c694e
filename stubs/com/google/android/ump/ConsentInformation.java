/*
 * Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform, not served by Maven Central): consent is never required and no consent form is available.
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

    int getConsentStatus();

    boolean isConsentFormAvailable();

    boolean canRequestAds();

    void reset();
}
