/*
 * Step that asks the helper's delegate for a view and makes it the container's only child. Its
 * state of 2 sits between saving (1) and stopping (4) when the queue is trimmed.
 */
package app.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class CreateViewStep implements Step {

    public final LifecycleHelper helper;
    public final FrameLayout container;
    public final LayoutInflater inflater;
    public final ViewGroup parent;
    public final Bundle savedInstanceState;

    public CreateViewStep(LifecycleHelper lifecycleHelper, FrameLayout frameLayout, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.helper = lifecycleHelper;
        this.container = frameLayout;
        this.inflater = layoutInflater;
        this.parent = viewGroup;
        this.savedInstanceState = bundle;
    }

    @Override
    public final void execute() {
        // Clearing first keeps the container to a single child if this step runs again. It needs
        // helper.lifecycleDelegate to be set, and queueStep runs a step at once only when that
        // delegate is non-null.
        container.removeAllViews();
        final View view = helper.lifecycleDelegate
                .onCreateView(inflater, parent, savedInstanceState);
        container.addView(view);
    }

    @Override
    public final int getState() {
        return 2;
    }
}
