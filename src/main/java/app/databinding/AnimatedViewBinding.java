package app.databinding;

import android.view.View;

import binding.Binding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the root and two animation views. There is no lookup or null check here, so arguments are
 * stored as given.
 */
public final class AnimatedViewBinding implements Binding {
    public final View rootView;
    public final LottieAnimationView topAnimation;
    public final LottieAnimationView bottomAnimation;

    public AnimatedViewBinding(View view, LottieAnimationView lottieAnimationView, LottieAnimationView lottieAnimationView2) {
        this.rootView = view;
        this.topAnimation = lottieAnimationView;
        this.bottomAnimation = lottieAnimationView2;
    }
}
