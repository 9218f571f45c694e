/*
 * Step that forwards the activity, saved state and extra bundle to the delegate's onInflate. Its
 * state of 0 is the lowest of the step kinds shown, so removeStepsAtOrAbove drops a trailing
 * inflate step only for a threshold of 0 or less.
 */
package app.dynamic;

import android.app.Activity;
import android.os.Bundle;

public final class InflateStep implements Step {

    public final LifecycleHelper helper;
    public final Activity activity;
    public final Bundle savedInstanceState;
    public final Bundle extras;

    public InflateStep(LifecycleHelper lifecycleHelper, Activity activity, Bundle savedInstanceState, Bundle extras) {
        this.helper = lifecycleHelper;
        this.activity = activity;
        this.savedInstanceState = savedInstanceState;
        this.extras = extras;
    }

    @Override
    public final void execute() {
        helper.lifecycleDelegate.onInflate(activity, savedInstanceState, extras);
    }

    @Override
    public final int getState() {
        return 0;
    }
}
