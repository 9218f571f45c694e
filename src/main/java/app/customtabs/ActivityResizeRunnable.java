/*
 * Captures a width, a height and an extras bundle when built. When run, it hands them unchanged to
 * onActivityResized on the callback held by the given stub, so the resize report can be sent later
 * from whichever thread runs it.
 */
package app.customtabs;

import C.a_2;

import android.os.Bundle;

public final class ActivityResizeRunnable implements Runnable
{
    public final Bundle extras;
    public final int height;
    public final CustomTabsCallbackStub service;
    public final int width;
    
    public ActivityResizeRunnable(final CustomTabsCallbackStub service, final int width, final int height, final Bundle extras) {
        this.service = service;
        this.width = width;
        this.height = height;
        this.extras = extras;
    }
    
    @Override
    public void run() {
        final a_2 callback = this.service.callback;
        final int width = this.width;
        final int height = this.height;
        final Bundle extras = this.extras;
        callback.onActivityResized(width, height, extras);
    }
}
