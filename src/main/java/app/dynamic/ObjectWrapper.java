/*
 * Binder interface whose Stub.asInterface turns an IBinder into an ObjectWrapper. A null binder
 * gives null, an in-process ObjectWrapper found under the descriptor is returned as is, and any
 * other binder is wrapped in a RemoteObjectWrapper proxy.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.zzb;

public interface ObjectWrapper extends IInterface {
    abstract class Stub extends zzb implements ObjectWrapper {

        public Stub(String str) {
            super(str);
        }

        public static ObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new RemoteObjectWrapper(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
