/*
 * Step that passes its bundle, which may be null, to the delegate's onSaveInstanceState. State 1
 * ranks it above inflation (0) and below view creation (2) when the queue is trimmed.
 */
package app.dynamic;

import android.os.Bundle;

public final class SaveStep implements Step {

    public final LifecycleHelper helper;
    public final Bundle savedInstanceState;

    public SaveStep(LifecycleHelper lifecycleHelper, Bundle bundle) {
        this.helper = lifecycleHelper;
        this.savedInstanceState = bundle;
    }

    @Override
    public final void execute() {
        helper.lifecycleDelegate.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final int getState() {
        return 1;
    }
}
