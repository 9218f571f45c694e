/*
 * Holds the views of a language card: a card view, a frame, an animation view, a layout, a round
 * title text view, a language list and a text view. The constructor stores them as given, with no
 * lookup or null check, in the order card, frame, animation, layout, title, list, text.
 */
package app.databinding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.Binding;

import com.airbnb.lottie.LottieAnimationView;

import speedometer.gpsspeedometer.gps.odometer.speed.view.LanguageListView;
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundTextView;

public final class LanguageCardBinding implements Binding {
    public final LottieAnimationView animation;
    public final CardView cardView;
    public final FrameLayout frame;
    public final ConstraintLayout layout;
    public final LanguageListView languageList;
    public final DJRoundTextView title;
    public final AppCompatTextView text;

    public LanguageCardBinding(CardView cardView, FrameLayout frameLayout, LottieAnimationView lottieAnimationView, ConstraintLayout constraintLayout, DJRoundTextView dJRoundTextView, LanguageListView languageListView, AppCompatTextView appCompatTextView) {
        this.cardView = cardView;
        this.frame = frameLayout;
        this.animation = lottieAnimationView;
        this.layout = constraintLayout;
        this.title = dJRoundTextView;
        this.languageList = languageListView;
        this.text = appCompatTextView;
    }
}
