/*
 * Holds one layout report (four edge coordinates, a flags value and an extras bundle) so it can be
 * run later on any thread. When run, it passes every captured value unchanged to onActivityLayout
 * on the callback of the given stub.
 */
package app.customtabs;

import C.a_2;

import android.os.Bundle;

public final class ActivityLayoutRunnable implements Runnable
{
    public final int bottom;
    public final Bundle extras;
    public final int flags;
    public final int left;
    public final int right;
    public final CustomTabsCallbackStub service;
    public final int top;
    
    public ActivityLayoutRunnable(final CustomTabsCallbackStub service, final int left, final int top, final int right, final int bottom, final int flags, final Bundle extras) {
        this.service = service;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.flags = flags;
        this.extras = extras;
    }
    
    @Override
    public void run() {
        // The callback is read from the stub when run executes, not when the object is built. That
        // field is final, so the callback is the same either way.
        final a_2 callback = this.service.callback;
        final int left = this.left;
        final int top = this.top;
        final int right = this.right;
        final int bottom = this.bottom;
        final int flags = this.flags;
        final Bundle extras = this.extras;
        callback.onActivityLayout(left, top, right, bottom, flags, extras);
    }
}
