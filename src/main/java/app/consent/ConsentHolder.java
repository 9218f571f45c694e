/*
 * Lazily created single shared holder for consent state: the listener list, the consent
 * information object and the loaded ConsentForm, all public mutable fields.
 */
package app.consent;

import com.google.android.gms.internal.consent_sdk.zzj;

import com.google.android.ump.ConsentForm;
import app.iap.WeakListenerList;

public final class ConsentHolder {
    public WeakListenerList callback;
    public zzj consentInfo;
    public static ConsentHolder instance;
    public ConsentForm consentForm;

    public static ConsentHolder getInstance() {
        if (instance == null) {
            instance = new ConsentHolder();
        }

        return instance;
    }
}
