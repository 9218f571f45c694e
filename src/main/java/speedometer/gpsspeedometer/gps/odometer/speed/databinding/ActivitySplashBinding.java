/*
 * Binds the activity_splash layout's LinearLayout root, a Lottie animation view and an
 * AppCompatTextView. inflate creates the tree, and bind resolves the two children by ID, throwing
 * NullPointerException if either is absent.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import com.airbnb.lottie.LottieAnimationView;
import androidx.viewbinding.ViewBinding;
import speedometer.gpsspeedometer.gps.odometer.speed.R;

/** View binding for layout/activity_splash.xml, written by hand in the shape of the generated ones. */
public final class ActivitySplashBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Checked before textView, so a tree lacking both reports animation.
     */
    public final LottieAnimationView animation;
    public final AppCompatTextView textView;

    private ActivitySplashBinding(LinearLayout rootView, LottieAnimationView animation, AppCompatTextView textView) {
        this.rootView = rootView;
        this.animation = animation;
        this.textView = textView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that bind receives the layout's own root and the LinearLayout cast
        // holds; attaching during inflate would return the parent instead.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySplashBinding bind(View rootView) {
        LottieAnimationView animation = rootView.findViewById(R.id.animation);
        if (animation == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.animation));
        }
        AppCompatTextView textView = rootView.findViewById(R.id.text_view);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_view));
        }
        // Both children are non-null by this point.
        return new ActivitySplashBinding((LinearLayout) rootView, animation, textView);
    }
}
