/*
 * Wraps one untyped object and forwards callbacks to it, casting it per method: to zzdes for the
 * failure and success callbacks, to a5.a_2 for a bundle, to A5.b_2 for a session event and to
 * SplashActivity for theme work. Only the methods that match the wrapped object's actual type can
 * run without a ClassCastException.
 */
package app.factory;

import B3.N_2;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;

import com.google.android.gms.internal.ads.zzdes;
import com.google.android.gms.internal.ads.zzgdj;

import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity;

public class SplashHandler implements zzgdj,h5.a_2{
    public final Object activity;

    public SplashHandler(Object activity) {
        this.activity = activity;
    }

    @Override
    public void zza(Throwable error) {
        ((zzdes) activity).zzb(error.getMessage());
    }

    @Override
    public void zzb(Object input) {
        ((zzdes) activity).zza((N_2) input);
    }

    @Override
    public void c(Bundle bundle) {
        ((a5.a_2) activity).d("clx", "_ae", bundle);
    }

    public void sendSessionEvent(N5.A_2 sessionEvent) {
        ((V2.g_2) ((A5.b_2) activity).get()).a("FIREBASE_APPQUALITY_SESSION", new V2.b_2("json"), new N5.k_2(this))
                .a(new V2.a_2<>(sessionEvent, V2.d_2.DEFAULT), new R5.g_2());
    }

    public void applyTheme() {
        TypedValue outValue = new TypedValue();
        Resources.Theme theme = ((SplashActivity) activity).getTheme();

        // Attributes are looked up by raw resource id; only the last lookup is passed on.
        theme.resolveAttribute(2130904480, outValue, true);

        if (theme.resolveAttribute(2130904478, outValue, true)) {
        theme.getDrawable(outValue.resourceId);
        }
        theme.resolveAttribute(2130904116, outValue, true);

        // The same outValue is handed on and overwritten by the next lookup.
        applyThemeOverride(theme, outValue);
    }

    public void applyThemeOverride(Resources.Theme theme, TypedValue outValue) {
            if (theme.resolveAttribute(2130904003, outValue, true)) {
                // A zero resource id gives no theme to apply, so the current theme is kept.
                if (outValue.resourceId != 0) {
                    ((SplashActivity) activity).setTheme(outValue.resourceId);
                }
            }
    }

}
