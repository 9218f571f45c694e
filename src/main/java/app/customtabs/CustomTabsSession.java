/*
 * Holds the service, callback stub and component name for one established session. sendEvent
 * builds an empty bundle and sends the event name through the service while holding a private
 * lock, so concurrent callers send one at a time.
 */
package app.customtabs;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;

public final class CustomTabsSession {
    public final Object lock = new Object();
    public final i.b_2 service;
    public final CustomTabsCallbackStub callback;
    public final ComponentName componentName;
    
    public CustomTabsSession(final i.b_2 service, final CustomTabsCallbackStub callback, final ComponentName componentName) {
        this.service = service;
        this.callback = callback;
        this.componentName = componentName;
    }
    
    public final void sendEvent(final String s) {
        final Bundle bundle = new Bundle();
        final Object lock = this.lock;
        synchronized (lock) {
            try {
                // A RemoteException is swallowed, so the caller cannot tell a failed send from a
                // successful one.
                this.service.A(this.callback, s, bundle);
            }
            catch (RemoteException ignored) {
            }
        }
    }
}
