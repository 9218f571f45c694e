/*
 * Binds the guide_1 layout to its ConstraintLayout root, a LinearLayout, a plain View, and the
 * binding of an included bottom layout. The two inflate methods inflate without attaching,
 * optionally add the root to the parent, and then call bind. bind checks each required view in
 * turn and throws at the first one missing. The included part is bound by IncludedLayoutBinding
 * from the view found under remove_ads.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.databinding.IncludedLayoutBinding;
import speedometer.gpsspeedometer.gps.odometer.speed.R;

/** View binding for layout/guide_1.xml, written by hand in the shape of the generated ones. */
public final class FragmentGuide1Binding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final LinearLayout contentView;
    public final View mask;
    public final IncludedLayoutBinding bottomLayout;

    private FragmentGuide1Binding(ConstraintLayout rootView, LinearLayout contentView, View mask,
            IncludedLayoutBinding bottomLayout) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.mask = mask;
        this.bottomLayout = bottomLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentGuide1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentGuide1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The same pattern as the other bindings: a null parent means the root's layout_
        // attributes are not applied, and attachToParent as true with a null parent throws.
        View root = inflater.inflate(R.layout.guide_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is checked right away, so the order content_view, mask, remove_ads decides which
     * ID the exception names when several are missing.
     */
    public static FragmentGuide1Binding bind(View rootView) {
        LinearLayout contentView = rootView.findViewById(R.id.content_view);
        if (contentView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.content_view));
        }
        View mask = rootView.findViewById(R.id.mask);
        if (mask == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.mask));
        }
        // The remove_ads view is the root of the included layout. IncludedLayoutBinding.bind then
        // does its own lookups inside it and can throw for its own children.
        View bottomView = rootView.findViewById(R.id.remove_ads);
        if (bottomView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.remove_ads));
        }
        IncludedLayoutBinding bottomLayout = IncludedLayoutBinding.bind(bottomView);
        // The unchecked cast requires the layout root to be a ConstraintLayout.
        return new FragmentGuide1Binding((ConstraintLayout) rootView, contentView, mask, bottomLayout);
    }
}
