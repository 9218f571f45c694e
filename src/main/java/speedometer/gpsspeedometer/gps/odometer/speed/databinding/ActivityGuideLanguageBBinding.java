/*
 * Inflates or wraps the language-guide layout and holds typed references to seven of its views
 * beneath a LinearLayout root. Callers either call inflate, which inflates the layout and passes
 * the result to bind, or call bind directly on a view tree inflated elsewhere. bind looks up each
 * child by resource ID and stops with a NullPointerException at the first one not found; only
 * after every check passes does it build the instance through the private constructor. Every field
 * is final, so a binding refers to the same views for its whole life.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import speedometer.gpsspeedometer.gps.odometer.speed.view.LanguageListView;
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundTextView;
import androidx.viewbinding.ViewBinding;
import speedometer.gpsspeedometer.gps.odometer.speed.R;

/** View binding for layout/activity_guide_language_b.xml, written by hand in the shape of the generated ones. */
public final class ActivityGuideLanguageBBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private; getRoot returns it typed as LinearLayout so callers
     * need no cast.
     */
    private final LinearLayout rootView;
    public final CardView cardView;
    public final FrameLayout framePro;
    public final LottieAnimationView lottieView;
    public final ConstraintLayout layout;
    public final DJRoundTextView title;
    public final LanguageListView languageList;
    public final AppCompatTextView text;

    /**
     * Private, so instances come only from bind, which has already checked that no argument is
     * null.
     */
    private ActivityGuideLanguageBBinding(LinearLayout rootView, CardView cardView, FrameLayout framePro, LottieAnimationView lottieView, ConstraintLayout layout, DJRoundTextView title, LanguageListView languageList, AppCompatTextView text) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.framePro = framePro;
        this.lottieView = lottieView;
        this.layout = layout;
        this.title = title;
        this.languageList = languageList;
        this.text = text;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * unattached for the caller to place, for example with setContentView.
     */
    public static ActivityGuideLanguageBBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGuideLanguageBBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates detached. With a non-null parent and false, the inflater still builds
        // layout params for that parent, and the addView below attaches the root. If
        // attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_guide_language_b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityGuideLanguageBBinding bind(View rootView) {
        // Each lookup searches the root and its descendants. The checks run in this order, so when
        // several views are absent the message names the earliest one in this order.
        CardView cardView = rootView.findViewById(R.id.card_view);
        if (cardView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.card_view));
        }
        FrameLayout framePro = rootView.findViewById(R.id.frame_pro);
        if (framePro == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.frame_pro));
        }
        LottieAnimationView lottieView = rootView.findViewById(R.id.lottie_view);
        if (lottieView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lottie_view));
        }
        ConstraintLayout layout = rootView.findViewById(R.id.layout);
        if (layout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layout));
        }
        DJRoundTextView title = rootView.findViewById(R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
        }
        LanguageListView languageList = rootView.findViewById(R.id.language_list);
        if (languageList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.language_list));
        }
        AppCompatTextView text = rootView.findViewById(R.id.text);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text));
        }
        // The cast throws ClassCastException if the tree passed to bind does not have a
        // LinearLayout at its root.
        return new ActivityGuideLanguageBBinding((LinearLayout) rootView, cardView, framePro, lottieView, layout, title, languageList, text);
    }
}
