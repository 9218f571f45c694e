/*
 * Runnable whose action is chosen by an int kind fixed at construction, so one class can carry
 * several unrelated deferred tasks on one target. Kind 0 resets the current thread's priority and
 * runs a wrapped Runnable; NamedThreadFactory uses it this way. Kind 1 hands a computed horizontal
 * offset for a PopupDrawerLayout's child to the layout's o field and requests a redraw. Kind 2
 * calls zze(1) on a listener taken from a k1_2 target, and every other kind drives a fetch on a
 * c0_2 target.
 */
package concurrent.exec;

import X5.d_2;

import android.os.Looper;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.ads.zzbac;
import com.google.android.gms.internal.ads.zzbev;
import com.lxj.xpopup.widget.PopupDrawerLayout;

import ui.tree.H_2;
import ui.tree.S_2;

import java.util.Objects;
import java.util.WeakHashMap;

import s3.k1_2;
import s3.z_2;

import v3.Z;
import v3.c0_2;

import w3.l_2;

// kind 決定 run() 要執行的動作。
public final class TaskRunnable implements Runnable {
    public final int kind;
    /**
     * Must be of the type the chosen branch casts to; otherwise run throws ClassCastException.
     */
    public final Object target;

    /**
     * Always uses kind 2, and a null target fails here with NullPointerException rather than later
     * inside run.
     */
    public TaskRunnable(k1_2 target) {
        this.kind = 2;
        Objects.requireNonNull(target);
        this.target = target;
    }

    public TaskRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                // Nothing is called when this chained field is null.
                z_2 listener = ((k1_2) this.target).o.o;
                if (listener != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        listener.zze(1);
                    } catch (RemoteException e) {
                        l_2.h("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                break;
            case 1:
                PopupDrawerLayout popupDrawer = (PopupDrawerLayout) this.target;
                popupDrawer.o.a();
                m0.c_2 controller = popupDrawer.o;
                // When r is d_2.Left, x is the child's negative width (for example -300 for a
                // 300px child); otherwise x is the drawer's own measured width. y is always 0.
                controller.t(popupDrawer.q, popupDrawer.r == d_2.Left ? -popupDrawer.q.getMeasuredWidth() : popupDrawer.getMeasuredWidth(), 0);
                WeakHashMap<View, S_2> weakHashMap = H_2.a;
                // Schedules a redraw for the next animation frame instead of drawing now.
                popupDrawer.postInvalidateOnAnimation();
                break;
            case 0:
                // Applies the platform default priority (0) to the thread running the task before
                // the task starts.
                android.os.Process.setThreadPriority(0);
                ((Runnable) this.target).run();
                break;
            default:
                c0_2 fetcher = ((c0_2) this.target);
                // Nothing happens unless fetcher.b is true.
                if (!fetcher.b) {
                    break;
                }
                // Goes on only when zzK and zzL are not both true and the flag read through
                // zzbev.zzb is true.
                if ((!fetcher.zzK() || !fetcher.zzL()) && ((Boolean) zzbev.zzb.zze()).booleanValue()) {
                    Object obj = fetcher.a;
                    // Locking on fetcher.a means two concurrent runs on the same fetcher can't
                    // both create e.
                    synchronized (obj) {
                        // If there is no main Looper, the lock is released without further work.
                        if (Looper.getMainLooper() != null) {
                            if (fetcher.e == null) {
                                fetcher.e = new zzbac();
                            }
                            fetcher.e.zzd();
                            int i = Z.b;
                            l_2.f("start fetching content...");
                        }
                    }
                    break;
                }
        }
    }
}
