/*
 * Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform, not served by Maven Central): consent is never required and no consent form is available.
 * Loading a form always fails: no consent form is available.
 */
package com.google.android.ump;

import android.content.Context;

import com.google.android.gms.internal.consent_sdk.zza;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return zza.zza(context).zzb();
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        onFailure.onConsentFormLoadFailure(
                new FormError(FormError.ErrorCode.INVALID_OPERATION, "No consent form available: consent SDK stand-in"));
    }
}
