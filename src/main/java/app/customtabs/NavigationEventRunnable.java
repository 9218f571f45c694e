/*
 * Delays a navigation event: the constructor captures the event code and extras, and run passes
 * both unchanged to onNavigationEvent on the callback of the given stub, on whatever thread runs
 * it.
 */
package app.customtabs;

import C.a_2;

import android.os.Bundle;

public final class NavigationEventRunnable implements Runnable {
    public final Bundle extras;
    public final CustomTabsCallbackStub service;
    public final int navigationEvent;

    public NavigationEventRunnable(final CustomTabsCallbackStub service, final int navigationEvent, final Bundle extras) {
        this.service = service;
        this.navigationEvent = navigationEvent;
        this.extras = extras;
    }

    @Override
    public void run() {
        a_2 callback = this.service.callback;
        final Bundle extras = this.extras;
        callback.onNavigationEvent(this.navigationEvent, extras);
    }
}
