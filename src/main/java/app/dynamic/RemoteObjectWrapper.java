/*
 * Proxy that asInterface returns when the binder has no local ObjectWrapper; it passes the binder
 * and descriptor to its superclass.
 */
package app.dynamic;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

public final class RemoteObjectWrapper extends zza implements ObjectWrapper {
    public RemoteObjectWrapper(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
