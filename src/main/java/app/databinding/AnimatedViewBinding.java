package app.databinding;

import android.view.View;

import binding.Binding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the root and the two animation views of layout_animated_view: the flash and the moving
 * line of the edge light. There is no lookup or null check here, so arguments are
 * stored as given.
 */
public final class AnimatedViewBinding implements Binding {
    public final View rootView;
    public final LottieAnimationView flashAnimationView;
    public final LottieAnimationView lineAnimationView;

    public AnimatedViewBinding(View view, LottieAnimationView lottieAnimationView, LottieAnimationView lottieAnimationView2) {
        this.rootView = view;
        this.flashAnimationView = lottieAnimationView;
        this.lineAnimationView = lottieAnimationView2;
    }
}
