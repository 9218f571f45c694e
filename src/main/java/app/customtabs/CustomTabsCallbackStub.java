/*
 * Wraps a callback in a binder stub that is attached under a fixed descriptor constant. It also
 * creates a Handler bound to the main looper, so callback work can be posted to the UI thread.
 */
package app.customtabs;

import C.a_2;

import android.os.Handler;
import android.os.Looper;

public final class CustomTabsCallbackStub extends i.a_2.a_3 {
    public final a_2 callback;
    public final Handler handler;
    
    public CustomTabsCallbackStub(final a_2 callback) {
        this.callback = callback;
        attachInterface(this, i.a_2.l);
        final Handler handler = new Handler(Looper.getMainLooper());
        this.handler = handler;
    }
}
