/*
 * Inflates a layout into a given FrameLayout and binds an inner frame and an animation view. The
 * inflated content is attached to that parent, so the lookups search from the parent, and the
 * parent itself becomes rootView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.ViewFinder;

import binding.Binding;

import com.airbnb.lottie.LottieAnimationView;

public final class FrameContainerBinding implements Binding {
    public final ViewGroup rootView;
    public final FrameLayout container;
    public final LottieAnimationView animationView;

    public FrameContainerBinding(ViewGroup viewGroup, FrameLayout frameLayout, LottieAnimationView lottieAnimationView) {
        this.rootView = viewGroup;
        this.container = frameLayout;
        this.animationView = lottieAnimationView;
    }

    public static FrameContainerBinding inflate(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        // Passing frameLayout as the root attaches the inflated views to it, which is why the
        // lookups below search frameLayout's subtree.
        layoutInflater.inflate(2131493177, frameLayout);
        FrameLayout frameLayout2 = (FrameLayout) ViewFinder.findView(frameLayout, 2131296367);
        if (frameLayout2 != null) {
            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewFinder.findView(frameLayout, 2131296925);
            if (lottieAnimationView != null) {
                return new FrameContainerBinding(frameLayout, frameLayout2, lottieAnimationView);
            }
            // The inner frame is checked first, then the animation view. Each failure has its own
            // throw, which names the ID that was not found.
            throw new NullPointerException("Missing required view with ID: ".concat(frameLayout.getResources().getResourceName(2131296925)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(frameLayout.getResources().getResourceName(2131296367)));
    }
}
