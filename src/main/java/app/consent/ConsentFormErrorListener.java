/*
 * Handles a failed consent-info update by logging the form error's message, then releasing every
 * listener in the WeakListenerList when one was supplied.
 */
package app.consent;

import android.content.Context;

import app.iap.WeakListenerList;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import logging.AppLogger;

public final class ConsentFormErrorListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final WeakListenerList listener;

    /**
     * The context is not kept; only the listener list, which may be null, is stored.
     */
    public ConsentFormErrorListener(Context context, WeakListenerList weakListenerList) {
        this.listener = weakListenerList;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        String str = "ConsentManager FormError:" + error.getMessage();
        AppLogger.getInstance().getClass();
        AppLogger.log(str);

        WeakListenerList weakListenerList = this.listener;
        if (weakListenerList != null) {
            weakListenerList.releaseAll();
        }
    }
}
