/*
 * Wraps an already inflated guide page in eleven typed references. bind looks up ten required IDs
 * through required, which throws naming the first ID it cannot find. The cast arguments also fix
 * the expected widget types. Because main and the root are the same object, code that measures the
 * page and code that reads getRoot see one view.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.databinding.IncludedLayoutBinding;
import speedometer.gpsspeedometer.gps.odometer.speed.R;

/**
 * View binding for layout/fragment_guide2_new.xml and fragment_guide2_no_ad_new.xml, written by
 * hand in the shape of the generated ones. GuideFragment2New builds it after checking every
 * required view of the page; only the views it adjusts are kept.
 */
public final class FragmentGuide2NewBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /** The page root, whose size the overlap checks measure against. */
    public final ConstraintLayout main;
    /**
     * The binding of the included layout found under remove_ads, built by
     * IncludedLayoutBinding.bind.
     */
    public final IncludedLayoutBinding viewLine;
    public final View clContainerSpeed;
    public final View dividerView;
    public final View overflowView;
    public final ConstraintLayout lnlTextSpeed;
    public final TextView txtMain;
    public final View markerView;
    public final ConstraintLayout lnlGuideSpeed;
    public final ConstraintLayout imgMain;
    public final View bottomView;

    public FragmentGuide2NewBinding(ConstraintLayout rootView, IncludedLayoutBinding viewLine,
            View clContainerSpeed, View dividerView, View overflowView, ConstraintLayout lnlTextSpeed,
            TextView txtMain, View markerView, ConstraintLayout lnlGuideSpeed, ConstraintLayout imgMain,
            View bottomView) {
        this.rootView = rootView;
        // main is the same object as rootView, not a separate lookup.
        this.main = rootView;
        this.viewLine = viewLine;
        this.clContainerSpeed = clContainerSpeed;
        this.dividerView = dividerView;
        this.overflowView = overflowView;
        this.lnlTextSpeed = lnlTextSpeed;
        this.txtMain = txtMain;
        this.markerView = markerView;
        this.lnlGuideSpeed = lnlGuideSpeed;
        this.imgMain = imgMain;
        this.bottomView = bottomView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Java evaluates the arguments left to right, so the first missing ID in this list is the one
     * reported. A view with the right ID but another class makes its cast throw
     * ClassCastException. Field names differ from IDs here: overflowView comes from
     * guide_fragment3_new_9, and txtMain from guide_fragment3_new_11.
     */
    public static FragmentGuide2NewBinding bind(View rootView) {
        return new FragmentGuide2NewBinding(
                (ConstraintLayout) rootView,
                IncludedLayoutBinding.bind(required(rootView, R.id.remove_ads)),
                required(rootView, R.id.cl_container_speed),
                required(rootView, R.id.divider),
                required(rootView, R.id.guide_fragment3_new_9),
                (ConstraintLayout) required(rootView, R.id.lnl_text_speed),
                (TextView) required(rootView, R.id.guide_fragment3_new_11),
                required(rootView, R.id.marker),
                (ConstraintLayout) required(rootView, R.id.lnl_guide_speed),
                (ConstraintLayout) required(rootView, R.id.img_main),
                required(rootView, R.id.bottom));
    }

    /**
     * Returns the view for id or throws a NullPointerException naming the resource, so every field
     * filled through it is non-null.
     */
    private static View required(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
