/*
 * Step that calls the delegate's onResume. State 5 is the highest shown, so a trailing resume step
 * is removed by any threshold up to 5.
 */
package app.dynamic;

public final class ResumeStep implements Step {

    public final LifecycleHelper helper;

    public ResumeStep(LifecycleHelper lifecycleHelper) {
        this.helper = lifecycleHelper;
    }

    @Override
    public final void execute() {
        helper.lifecycleDelegate.onResume();
    }

    @Override
    public final int getState() {
        return 5;
    }
}
