/*
 * Holds an animation view, an icon, a LinearLayout container and an auto-size text view, stored as
 * given. The parameter order (animation, icon, container, text) differs from the field declaration
 * order, so callers must pass the views in that parameter order.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import binding.Binding;

import com.airbnb.lottie.LottieAnimationView;

import speedometer.gpsspeedometer.gps.odometer.speed.view.CustomAutoSizeTextView;

public final class LottieBinding implements Binding {
    public final LottieAnimationView animation;
    public final LinearLayout container;
    public final ImageView icon;
    public final CustomAutoSizeTextView textView;

    public LottieBinding(LottieAnimationView lottieAnimationView, ImageView imageView, LinearLayout linearLayout, CustomAutoSizeTextView customAutoSizeTextView) {
        this.animation = lottieAnimationView;
        this.icon = imageView;
        this.container = linearLayout;
        this.textView = customAutoSizeTextView;
    }
}
