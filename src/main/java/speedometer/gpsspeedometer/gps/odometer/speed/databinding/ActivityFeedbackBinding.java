package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.chip.ChipGroup;
import speedometer.gpsspeedometer.gps.odometer.speed.R;
import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar;
import speedometer.gpsspeedometer.gps.odometer.speed.view.ThemeRootView;
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundTextView;

/** View binding for layout/activity_feedback.xml, written by hand in the shape of the generated ones. */
public final class ActivityFeedbackBinding implements ViewBinding {
    private final ThemeRootView rootView;
    /** The app bar (back). */
    public final CommonAppBar appBar;
    /** The page inside the scroll view; its bottom padding grows with the keyboard. */
    public final LinearLayoutCompat layout;
    /** The attached images and the add slot. */
    public final RecyclerView recyclerView;
    /** The feedback text. */
    public final AppCompatEditText searchInput;
    /** The category chips. */
    public final ChipGroup chipGroup;
    public final NestedScrollView scrollView;
    /** The send button. */
    public final DJRoundTextView titleText;

    public ActivityFeedbackBinding(ThemeRootView rootView, CommonAppBar appBar, LinearLayoutCompat layout, RecyclerView recyclerView, AppCompatEditText searchInput, ChipGroup chipGroup, NestedScrollView scrollView, DJRoundTextView titleText) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.layout = layout;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
        this.chipGroup = chipGroup;
        this.scrollView = scrollView;
        this.titleText = titleText;
    }

    @Override
    public ThemeRootView getRoot() {
        return rootView;
    }

    public static ActivityFeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }

    public static ActivityFeedbackBinding bind(View rootView) {
        CommonAppBar appBar = require(rootView, R.id.common_app_bar);
        LinearLayoutCompat layout = require(rootView, R.id.missing_id_2);
        RecyclerView recyclerView = require(rootView, R.id.missing_id_4);
        AppCompatEditText searchInput = require(rootView, R.id.missing_id_5);
        ChipGroup chipGroup = require(rootView, R.id.missing_id_7);
        NestedScrollView scrollView = require(rootView, R.id.missing_id_8);
        DJRoundTextView titleText = require(rootView, R.id.missing_id_9);
        return new ActivityFeedbackBinding((ThemeRootView) rootView, appBar, layout, recyclerView, searchInput, chipGroup, scrollView, titleText);
    }
}
