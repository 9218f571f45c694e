/*
 * Runs lifecycle steps against a delegate, queuing them while no delegate exists and asking the
 * subclass to supply one. queueStep is the entry point: with a delegate it runs the step at once;
 * without one it appends the step to pendingSteps, merges the bundle into savedState and calls
 * dispatchToDelegate with the shared delegateWrapper. removeStepsAtOrAbove trims that queue by
 * step state. createUnavailableView is a static fallback that fills a frame with a message and,
 * when possible, a resolution button.
 */
package app.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.availability.AvailabilityChecker;
import app.availability.DefaultAvailabilityChecker;

import com.google.android.gms.common.internal.v_2;

import java.util.LinkedList;

public abstract class LifecycleHelper<T extends LifecycleDelegate> {

    public final DelegateWrapper delegateWrapper = new DelegateWrapper(this);
    public Bundle savedState;
    public LinkedList<Step> pendingSteps;
    public LifecycleDelegate lifecycleDelegate;

    public static void createUnavailableView(FrameLayout frameLayout) {
        final AvailabilityChecker googleApiAvailability = DefaultAvailabilityChecker.instance;
        final Context context = frameLayout.getContext();
        final int isGooglePlayServicesAvailable =
                googleApiAvailability.isGooglePlayServicesAvailable(context, AvailabilityChecker.versionCode);
        // The availability result drives both strings: the value from v_2.c becomes the label text
        // and the value from v_2.b becomes the button text.
        final String errorMessage = v_2.c(context, isGooglePlayServicesAvailable);
        final String button = v_2.b(context, isGooglePlayServicesAvailable);

        LinearLayout linearLayout = new LinearLayout(frameLayout.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(linearLayout);
        TextView textView = new TextView(frameLayout.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(errorMessage);
        linearLayout.addView(textView);

        final Intent errorResolutionIntent =
                googleApiAvailability.getErrorResolutionIntent(context, null, isGooglePlayServicesAvailable);
        // A button is added only when the checker returns a resolution intent for this result
        // code, and its click listener receives that intent.
        if (errorResolutionIntent != null) {
            Button button2 = new Button(context);
            button2.setId(android.R.id.button1);
            button2.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            button2.setText(button);
            linearLayout.addView(button2);
            button2.setOnClickListener(new ResolutionClickListener(context, errorResolutionIntent));
        }
    }

    public abstract void dispatchToDelegate(DelegateWrapper delegateWrapper);

    /**
     * Pops from the tail while the last step's state is at or above the threshold, so only a
     * trailing run is removed. With states [0, 1, 2, 4] and threshold 2, steps 4 and 2 are removed
     * and [0, 1] stays; [5, 1] with threshold 2 keeps both. pendingSteps must be non-null, which
     * holds once a step has been queued.
     */
    public final void removeStepsAtOrAbove(int state) {
        while (!pendingSteps.isEmpty() && pendingSteps.getLast().getState() >= state) {
            pendingSteps.removeLast();
        }
    }

    public final void queueStep(Bundle bundle, Step step) {
        if (lifecycleDelegate != null) {
            step.execute();
            return;
        }

        if (pendingSteps == null) {
            pendingSteps = new LinkedList<>();
        }
        pendingSteps.add(step);
        // The first bundle is cloned so savedState is a Bundle of its own; later bundles overwrite
        // matching keys through putAll. A null bundle leaves savedState unchanged.
        if (bundle != null) {
            if (savedState == null) {
                savedState = (Bundle) bundle.clone();
            } else {
                savedState.putAll(bundle);
            }
        }
        dispatchToDelegate(delegateWrapper);
    }
}
