/*
 * Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform, not served by Maven Central): consent is never required and no consent form is available.
 * The SDK's internal entry (zza.zza(context).zzb()), which the app calls directly: it gives
 * the one consent information of the process.
 */
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

public final class zza {
    private static final zza INSTANCE = new zza();
    private final zzj consentInformation = new zzj();

    private zza() {
    }

    public static zza zza(Context context) {
        return INSTANCE;
    }

    public zzj zzb() {
        return consentInformation;
    }
}
