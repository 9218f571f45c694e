package app.consent;

import android.content.Context;

import app.config.ConsentInfo;
import app.config.Tag;
import app.iap.WeakListenerList;
import logging.AppLogger;

public final class ConsentFormErrorListener implements ConsentInfo.ConsentInfoUpdateListener {
    public final WeakListenerList listener;

    public ConsentFormErrorListener(Context context, WeakListenerList weakListenerList) {
        this.listener = weakListenerList;
    }

    @Override
    public final void onConsentInfoUpdateFailure(Tag error) {
        String str = "ConsentManager FormError:" + error.a;
        AppLogger.getInstance().getClass();
        AppLogger.log(str);

        WeakListenerList weakListenerList = this.listener;
        if (weakListenerList != null) {
            weakListenerList.releaseAll();
        }
    }
}
