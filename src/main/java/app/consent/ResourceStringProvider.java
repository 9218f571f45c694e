/*
 * Serves three unrelated roles, chosen by constructor: a lookup of string resources by name, a
 * consent-form load listener, and a pairing of a history activity with one record. The two Object
 * fields hold different types in each role. getString works only with what the Context constructor
 * stored, and onConsentFormLoadSuccess works only with what the ConsentHolder constructor stored.
 */
package app.consent;

import android.content.Context;
import android.content.res.Resources;

import app.coroutines2.CoroutineBridge;
import app.history.HistoryRecord;
import app.iap.IntListener;
import app.iap.WeakListenerList;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import speedometer.gpsspeedometer.gps.odometer.speed.R;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryListActivity;

public final class ResourceStringProvider implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final Object packageName;
    public final Object resources;

    public ResourceStringProvider(ConsentHolder consent, WeakListenerList weakListenerList) {
        this.packageName = consent;
        this.resources = weakListenerList;
    }

    /**
     * Resolves the name as a string resource in the stored package. getIdentifier returns 0 when
     * no such resource exists, which is returned as null instead of throwing.
     */
    public String getString(String resName) {
        String thePackageName = (String) packageName;

        Resources res = (Resources) resources;
        int resID = res.getIdentifier(resName , "string", thePackageName);
        if(resID == 0){
            return null;
        }
        else {
            return res.getString(resID);
        }
    }

    public ResourceStringProvider(Context context) {
        Preconditions.checkNotNull(context);
        this.resources = context.getResources();
        // The package is taken from a known resource ID, so names resolve in the package that owns
        // the app's own strings.
        this.packageName = ((Resources) resources).getResourcePackageName(R.string.privacy_policy_link);
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ConsentHolder consentHolder = (ConsentHolder) packageName;
        consentHolder.consentForm = consentForm;
        ArrayList linkedList = (WeakListenerList) resources;
        if (linkedList != null) {
            CoroutineBridge.initialized = true;
            Iterator it = linkedList.iterator();
            while (it.hasNext()) {
                WeakReference next = (WeakReference) it.next();
                IntListener listener = (IntListener) next.get();
                if (listener != null) {
                    listener.onValue(0);
                }
            }
        }
    }

    public ResourceStringProvider(HistoryListActivity activity, HistoryRecord item) {
        this.resources = activity;
        this.packageName = item;
    }
}
