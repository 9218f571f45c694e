/*
 * Step that calls the delegate's onStop. Ranked 4, a trailing stop survives a trim at threshold 5
 * but not at 4 or below.
 */
package app.dynamic;

public final class StopStep implements Step {

    public final LifecycleHelper helper;

    public StopStep(LifecycleHelper lifecycleHelper) {
        this.helper = lifecycleHelper;
    }

    @Override
    public final void execute() {
        helper.lifecycleDelegate.onStop();
    }

    @Override
    public final int getState() {
        return 4;
    }
}
