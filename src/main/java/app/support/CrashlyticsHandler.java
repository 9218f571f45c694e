/*
 * Each callback casts the same owner to the type it needs, so an instance works only through the
 * interface that matches its owner; an owner of another type fails with ClassCastException when
 * the callback runs.
 */
package app.support;

import android.util.Log;

import app.ads.AdHelper;

import app.debug.DebugAction;

import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugInsertDataActivity;

public final class CrashlyticsHandler implements a4.f_2, p7.b_2.d_2, A5.a_2.a_3, DebugAction {
    public final Object owner;

    public CrashlyticsHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public void e(Object obj) {
        AdHelper.decode("", "");
        ((K7.a_2) this.owner).invoke();
    }

    @Override
    public void g(A5.b_2 provider) {
        g5.b_2 crashlyticsComponent = (g5.b_2) this.owner;
        // Throws NullPointerException here if the owner is null, before any logging happens.
        crashlyticsComponent.getClass();
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        g5.a_2 nativeComponent = (g5.a_2) provider.get();
        // The value obtained from the provider is passed to set on the owner's field b.
        crashlyticsComponent.b.set(nativeComponent);
    }

    @Override
    public final void run() {
        Q7.i_2<Object>[] propertyDelegates = DebugInsertDataActivity.propertyDelegates;
        ((DebugInsertDataActivity) this.owner).testCacheData(1);
    }

    @Override
    public void onComplete(a4.k_2 task) {
        ((UpgradeHelper) this.owner).getClass();
        UpgradeHelper.log("check update complete");
    }
}
