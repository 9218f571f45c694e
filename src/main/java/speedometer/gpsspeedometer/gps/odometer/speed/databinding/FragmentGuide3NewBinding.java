/*
 * Wraps an already inflated guide page in five typed references plus its root. bind fetches each
 * view through required, which throws a NullPointerException naming the ID, and casts the image
 * and space views to their widget types. The bottom layout is bound separately by
 * IncludedLayoutBinding from the view under remove_ads.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.View;
import android.widget.Space;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.databinding.IncludedLayoutBinding;
import speedometer.gpsspeedometer.gps.odometer.speed.R;

/**
 * View binding for layout/fragment_guide3_new.xml and fragment_guide3_no_ad_new.xml, written by
 * hand in the shape of the generated ones. GuideFragment3New builds it after checking every
 * required view of the page; only the views it adjusts are kept.
 */
public final class FragmentGuide3NewBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final IncludedLayoutBinding bottomLayout;
    public final AppCompatImageView guideImage;
    public final View bottomAnchor;
    public final View overlapMask;
    public final Space imageSpace;

    public FragmentGuide3NewBinding(ConstraintLayout rootView, IncludedLayoutBinding bottomLayout,
            AppCompatImageView guideImage, View bottomAnchor, View overlapMask, Space imageSpace) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.guideImage = guideImage;
        this.bottomAnchor = bottomAnchor;
        this.overlapMask = overlapMask;
        this.imageSpace = imageSpace;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentGuide3NewBinding bind(View rootView) {
        // The arguments are evaluated left to right, so remove_ads is checked first. The
        // ID-to-field mapping is guide_fragment3_new_3 to guideImage, guide_fragment3_new_6 to
        // bottomAnchor, guide_fragment3_new_9 to overlapMask, and guide_fragment3_new_10 to
        // imageSpace. A wrong widget class fails with ClassCastException.
        return new FragmentGuide3NewBinding(
                (ConstraintLayout) rootView,
                IncludedLayoutBinding.bind(required(rootView, R.id.remove_ads)),
                (AppCompatImageView) required(rootView, R.id.guide_fragment3_new_3),
                required(rootView, R.id.guide_fragment3_new_6),
                required(rootView, R.id.guide_fragment3_new_9),
                (Space) required(rootView, R.id.guide_fragment3_new_10));
    }

    /**
     * Guarantees a non-null result or an exception that names the missing resource.
     */
    private static View required(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
