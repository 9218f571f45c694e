/*
 * Binds the other language-guide layout. Its tree under a LinearLayout root differs from
 * ActivityGuideLanguageBBinding's by an ImageView in place of the round title view and by the IDs
 * frame and animation. inflate produces the tree and delegates to bind. bind resolves seven
 * children by ID in declaration order and throws NullPointerException naming the resource of the
 * first one it cannot find, so a returned binding never holds a null view.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import speedometer.gpsspeedometer.gps.odometer.speed.view.LanguageListView;
import androidx.viewbinding.ViewBinding;
import speedometer.gpsspeedometer.gps.odometer.speed.R;

/** View binding for layout/activity_guide_language.xml, written by hand in the shape of the generated ones. */
public final class ActivityGuideLanguageBinding implements ViewBinding {
    /**
     * Private root; getRoot returns it as LinearLayout, narrowing the ViewBinding return type.
     */
    private final LinearLayout rootView;
    public final CardView cardView;
    public final FrameLayout frame;
    /**
     * Bound from R.id.animation, the same ID ActivitySplashBinding looks up. Each binding searches
     * only its own tree, so the shared ID does not clash.
     */
    public final LottieAnimationView animation;
    public final ConstraintLayout layout;
    public final ImageView image;
    public final LanguageListView languageList;
    public final AppCompatTextView text;

    private ActivityGuideLanguageBinding(LinearLayout rootView, CardView cardView, FrameLayout frame, LottieAnimationView animation, ConstraintLayout layout, ImageView image, LanguageListView languageList, AppCompatTextView text) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.frame = frame;
        this.animation = animation;
        this.layout = layout;
        this.image = image;
        this.languageList = languageList;
        this.text = text;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and no attach; the caller decides where the root goes.
     */
    public static ActivityGuideLanguageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGuideLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true and parent is null, addView fails with a NullPointerException.
        // If it is false, the root stays unattached whether or not a parent was given.
        View root = inflater.inflate(R.layout.activity_guide_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityGuideLanguageBinding bind(View rootView) {
        // If a view of the wrong class sits under an expected ID, this assignment throws
        // ClassCastException, because findViewById's generic return is cast to the declared type.
        CardView cardView = rootView.findViewById(R.id.card_view);
        if (cardView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.card_view));
        }
        FrameLayout frame = rootView.findViewById(R.id.frame);
        if (frame == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.frame));
        }
        LottieAnimationView animation = rootView.findViewById(R.id.animation);
        if (animation == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.animation));
        }
        ConstraintLayout layout = rootView.findViewById(R.id.layout);
        if (layout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layout));
        }
        // If the layout held two views with ID image, only the one findViewById reaches first in
        // its depth-first search would be bound.
        ImageView image = rootView.findViewById(R.id.image);
        if (image == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.image));
        }
        LanguageListView languageList = rootView.findViewById(R.id.language_list);
        if (languageList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.language_list));
        }
        AppCompatTextView text = rootView.findViewById(R.id.text);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text));
        }
        // Reached only after all seven checks pass; the root cast assumes the layout's top element
        // is a LinearLayout.
        return new ActivityGuideLanguageBinding((LinearLayout) rootView, cardView, frame, animation, layout, image, languageList, text);
    }
}
