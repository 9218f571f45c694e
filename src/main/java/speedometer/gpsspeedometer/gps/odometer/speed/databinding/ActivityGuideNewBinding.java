package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import speedometer.gpsspeedometer.gps.odometer.speed.R;

/** View binding for layout/activity_guide_new.xml, written by hand in the shape of the generated ones. */
public final class ActivityGuideNewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ViewPager2 viewPager;
    public final FrameLayout adContainer;
    public final FrameLayout adFrame;

    private ActivityGuideNewBinding(LinearLayout rootView, ViewPager2 viewPager, FrameLayout adContainer, FrameLayout adFrame) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.adContainer = adContainer;
        this.adFrame = adFrame;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityGuideNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGuideNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_guide_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityGuideNewBinding bind(View rootView) {
        ViewPager2 viewPager = rootView.findViewById(R.id.view_pager);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.view_pager));
        }
        FrameLayout adContainer = rootView.findViewById(R.id.ad_container);
        if (adContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ad_container));
        }
        FrameLayout adFrame = rootView.findViewById(R.id.ad_frame);
        if (adFrame == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ad_frame));
        }
        return new ActivityGuideNewBinding((LinearLayout) rootView, viewPager, adContainer, adFrame);
    }
}
