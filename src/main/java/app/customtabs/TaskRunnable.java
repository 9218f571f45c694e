/*
 * A single Runnable that dispatches on an integer kind to six unrelated jobs, with target and
 * source holding differently typed objects for each. The jobs are: reporting minimization to a
 * stub's callback, stepping a worker, chaining a task continuation, calling a lifecycle method
 * with an observer, starting an ad load, and loading stored settings into a manager under its
 * lock. Callers must pair each kind with objects of the types its branch casts, or run throws
 * ClassCastException. The no-argument constructor sets kind 1 with both fields null, so they must
 * be assigned before run.
 */
package app.customtabs;

import C.a_2;

import X3.A2_2;
import X3.r2_2;
import X3.z0_2;

import a4.v_2;
import a4.y;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.security.NetworkSecurityPolicy;

import androidx.lifecycle.WithLifecycleStateKt$suspendWithStateAtLeastUnchecked$2$observer$1;

import com.google.android.gms.internal.ads.zzbew;
import com.google.android.gms.internal.ads.zzbzm;

import java.util.concurrent.CancellationException;

import org.json.JSONException;
import org.json.JSONObject;

import r3.r_2;

import s3.H1_2;
import s3.W0_2;
import s3.t_2;

import v3.Z;
import v3.c0_2;

public final class TaskRunnable implements Runnable
{
    public Object source;
    public Object target;
    public final int kind;
    
    public TaskRunnable() {
        this.kind = 1;
    }
    
    public TaskRunnable(final int kind, final Object target, final Object source) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }
    
    /**
     * Takes source before target, the reverse of the three-argument constructor, so callers must
     * match the argument order to the constructor they call.
     */
    public TaskRunnable(final Object source, final Object target, final int kind, final boolean flag) {
        this.kind = kind;
        this.source = source;
        this.target = target;
    }
    
    @Override
    public void run() {
        switch (this.kind) {
            // Kind 0: target is the stub, and source is the bundle handed to onMinimized.
            case 0: {
                final CustomTabsCallbackStub callback = (CustomTabsCallbackStub)this.target;
                final a_2 callback2 = callback.callback;
                final Bundle bundle = (Bundle)this.source;
                callback2.onMinimized(bundle);
                return;
            }
            case 1: {
                final z0_2 src = (z0_2)this.source;
                // Kind 1: source supplies the worker through its field o. W is called on that
                // worker first, then the target object is passed to Q.
                final r2_2 worker = src.o;
                worker.W();
                final A2_2 a2_2 = (A2_2)this.target;
                worker.Q(a2_2);
                return;
            }
            case 2: {
                final v_2 continuation = (v_2)this.target;
                a4.k_2 nextTask;
                try {
                    // Kind 2: the value that k returns from the source task is given to the
                    // continuation's function p, which produces the next task. Each outcome below
                    // notifies the continuation exactly once and then returns.
                    nextTask = continuation.p.c(((a4.k_2)this.source).k());
                }
                catch (a4.i_2 executionException) {
                    // When the caught exception has an Exception as its cause, that cause is
                    // reported, so the continuation sees the underlying failure. A cause that is
                    // null or not an Exception leaves the wrapper itself reported.
                    if (executionException.getCause() instanceof Exception) {
                        continuation.onFailure((Exception)executionException.getCause());
                        return;
                    }
                    continuation.onFailure(executionException);
                    return;
                }
                catch (CancellationException ex) {
                    // Cancellation is routed to c rather than onFailure, which keeps it separate
                    // from ordinary failures.
                    continuation.c();
                    return;
                }
                catch (Exception ex) {
                    continuation.onFailure(ex);
                    return;
                }
                // A null next task is turned into a NullPointerException failure, so the
                // continuation still receives exactly one outcome.
                if (nextTask == null) {
                    continuation.onFailure(new NullPointerException("Continuation returned null"));
                }
                else {
                    // The continuation is registered with the next task through f, d and a, all on
                    // the single executor taken from a static field.
                    final y executor = a4.m_2.b;
                    nextTask.f(executor, continuation);
                    nextTask.d(executor, continuation);
                    nextTask.a(executor, continuation);
                }
                return;
            }
            case 3: {
                // Kind 3: target is the lifecycle observer, and source is the lifecycle object
                // whose method c receives it.
                final WithLifecycleStateKt$suspendWithStateAtLeastUnchecked$2$observer$1 observer = (WithLifecycleStateKt$suspendWithStateAtLeastUnchecked$2$observer$1)this.target;
                ((androidx.lifecycle.l_2)this.source).c(observer);
                return;
            }
            case 4: {
                // Kind 4: the loader's field a and the target request are combined into the
                // argument for zzg on field b. A RemoteException from that call is logged, not
                // rethrown.
                final k3.g_2 adLoader = (k3.g_2)this.source;
                final W0_2 adRequest = (W0_2)this.target;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    adLoader.b.zzg(H1_2.a(adLoader.a, adRequest));
                }
                catch (RemoteException e) {
                    w3.l_2.e("Failed to load ad.", e);
                }
                return;
            }
            default: {
                final c0_2 manager = (c0_2)this.source;
                // Default kind: source is the manager and target is a Context. The preferences
                // file and its editor are obtained before taking the lock, so only field
                // assignments happen while the lock is held.
                final SharedPreferences sharedPreferences = ((Context)this.target).getSharedPreferences("admob", 0);
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                try {
                    // Every field is assigned under the manager's lock, so code that takes the
                    // same lock never sees a half-loaded state. Each getter uses the field's
                    // current value as its default, so a missing key keeps whatever the manager
                    // already held.
                    final Object lock = manager.a;
                    synchronized (lock) {
                        manager.f = sharedPreferences;
                        manager.g = editor;
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                        manager.h = manager.f.getBoolean("use_https", manager.h);
                        manager.u = manager.f.getBoolean("content_url_opted_out", manager.u);
                        manager.i = manager.f.getString("content_url_hashes", manager.i);
                        manager.k = manager.f.getBoolean("gad_idless", manager.k);
                        manager.v = manager.f.getBoolean("content_vertical_opted_out", manager.v);
                        manager.j = manager.f.getString("content_vertical_hashes", manager.j);
                        manager.r = manager.f.getInt("version_code", manager.r);
                        // When both flags read true, the stored settings are replaced with an
                        // empty string and timestamp 0. Otherwise they are rebuilt from the stored
                        // JSON text and update time, each defaulting to the current values.
                        if ((Boolean) zzbew.zzg.zze() && t_2.d.c.zze()) {
                            manager.n = new zzbzm("", 0L);
                        } else {
                            final String string = manager.f.getString("app_settings_json", manager.n.zzc());
                            final long lastUpdate = manager.f.getLong("app_settings_last_update_ms", manager.n.zza());
                            manager.n = new zzbzm(string, lastUpdate);
                        }
                        manager.o = manager.f.getLong("app_last_background_time_ms", manager.o);
                        manager.q = manager.f.getInt("request_in_session_count", manager.q);
                        manager.p = manager.f.getLong("first_ad_req_time_ms", manager.p);
                        manager.s = manager.f.getStringSet("never_pool_slots", manager.s);
                        manager.w = manager.f.getString("display_cutout", manager.w);
                        manager.B = manager.f.getInt("app_measurement_npa", manager.B);
                        manager.C = manager.f.getInt("sd_app_measure_npa", manager.C);
                        manager.D = manager.f.getLong("sd_app_measure_npa_ts", manager.D);
                        manager.x = manager.f.getString("inspector_info", manager.x);
                        manager.y = manager.f.getBoolean("linked_device", manager.y);
                        manager.z = manager.f.getString("linked_ad_unit", manager.z);
                        manager.A = manager.f.getString("inspector_ui_storage", manager.A);
                        manager.l = manager.f.getString("IABTCF_TCString", manager.l);
                        manager.m = manager.f.getInt("gad_has_consent_for_cookies", manager.m);
                        try {
                            // A missing key defaults to "{}", an empty JSON object. Malformed
                            // stored text is logged and leaves t unchanged.
                            manager.t = new JSONObject(manager.f.getString("native_advanced_settings", "{}"));
                        } catch (JSONException e) {
                            final int level = Z.b;
                            w3.l_2.h("Could not convert native advanced settings to json object", e);
                        }
                        // q runs still inside the lock, only after every field has been loaded.
                        manager.q();
                    }
                }
                catch (Throwable e) {
                    // Any Throwable, errors included, is reported and logged rather than
                    // propagated, so a failed load does not escape run.
                    r_2.D.h.zzw(e, "AdSharedPreferenceManagerImpl.initializeOnBackgroundThread");
                    Z.l("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", e);
                }
                return;
            }
        }
    }
}
