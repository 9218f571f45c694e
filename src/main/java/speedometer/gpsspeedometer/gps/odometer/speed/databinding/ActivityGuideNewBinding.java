/*
 * Binds the guide pager screen: a ConstraintLayout root holding a ViewPager2, a rounded clipping
 * container and a FrameLayout under the ad_container and ad_frame IDs, and two Lottie animation
 * views. inflate creates the tree and passes it to bind. bind checks the five IDs in field order
 * and throws NullPointerException on the first absent one before it constructs the binding.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import speedometer.gpsspeedometer.gps.odometer.speed.R;
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundClipConstraintLayout;

/** View binding for layout/activity_guide_new.xml, written by hand in the shape of the generated ones. */
public final class ActivityGuideNewBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout, unlike the LinearLayout roots of the language and splash
     * bindings, so bind's cast depends on activity_guide_new having that root.
     */
    private final ConstraintLayout rootView;
    public final ViewPager2 viewPager;
    public final DJRoundClipConstraintLayout adContainer;
    public final FrameLayout adFrame;
    /**
     * lottieView1 and lottieView2 are separate views, bound from lottie_view_1 and lottie_view_2.
     * Swapping the IDs in bind would swap which field refers to which view.
     */
    public final LottieAnimationView lottieView1;
    public final LottieAnimationView lottieView2;

    private ActivityGuideNewBinding(ConstraintLayout rootView, ViewPager2 viewPager, DJRoundClipConstraintLayout adContainer,
            FrameLayout adFrame, LottieAnimationView lottieView1, LottieAnimationView lottieView2) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.adContainer = adContainer;
        this.adFrame = adFrame;
        this.lottieView1 = lottieView1;
        this.lottieView2 = lottieView2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityGuideNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach false and attaches afterwards, so bind gets this layout's own root.
     * inflate with attach true would instead return the parent, and the ConstraintLayout cast
     * would apply to the wrong view.
     */
    public static ActivityGuideNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_guide_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityGuideNewBinding bind(View rootView) {
        // view_pager is checked first, so a tree lacking both view_pager and ad_container reports
        // only view_pager.
        ViewPager2 viewPager = rootView.findViewById(R.id.view_pager);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.view_pager));
        }
        DJRoundClipConstraintLayout adContainer = rootView.findViewById(R.id.ad_container);
        if (adContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ad_container));
        }
        FrameLayout adFrame = rootView.findViewById(R.id.ad_frame);
        if (adFrame == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ad_frame));
        }
        LottieAnimationView lottieView1 = rootView.findViewById(R.id.lottie_view_1);
        if (lottieView1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lottie_view_1));
        }
        LottieAnimationView lottieView2 = rootView.findViewById(R.id.lottie_view_2);
        if (lottieView2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lottie_view_2));
        }
        // Unchecked cast: a root of any other class throws ClassCastException here, after all five
        // lookups have succeeded.
        return new ActivityGuideNewBinding((ConstraintLayout) rootView, viewPager, adContainer, adFrame, lottieView1, lottieView2);
    }
}
