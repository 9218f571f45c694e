/*
 * Has the same shape as LanguageCardBinding, except that an ImageView takes the place of the round
 * title text view. The constructor stores all seven views as given, in the order card, frame,
 * animation, layout, image, list, text, with no lookup or null check.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.Binding;

import com.airbnb.lottie.LottieAnimationView;

import speedometer.gpsspeedometer.gps.odometer.speed.view.LanguageListView;

public final class LanguageCardImageBinding implements Binding {
    public final LottieAnimationView animation;
    public final CardView cardView;
    public final FrameLayout frame;
    public final ConstraintLayout layout;
    public final ImageView image;
    public final LanguageListView languageList;
    public final AppCompatTextView text;

    public LanguageCardImageBinding(CardView cardView, FrameLayout frameLayout, LottieAnimationView lottieAnimationView, ConstraintLayout constraintLayout, ImageView imageView, LanguageListView languageListView, AppCompatTextView appCompatTextView) {
        this.cardView = cardView;
        this.frame = frameLayout;
        this.animation = lottieAnimationView;
        this.layout = constraintLayout;
        this.image = imageView;
        this.languageList = languageListView;
        this.text = appCompatTextView;
    }
}
