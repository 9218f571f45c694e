/*
 * Binds a LinearLayout-rooted screen with a back image, a SpeedGuideTextView, title, estimate and
 * continue texts, and terms, privacy, policy and restore texts: ten child views in all. bind walks
 * a nested chain of ten lookups and reassigns id before each, so the single throw after the chain
 * names the first one that returned null. Only a complete set reaches the constructor. inflate
 * inflates detached, attaches on request and then calls bind.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import speedometer.gpsspeedometer.gps.odometer.speed.R;
import speedometer.gpsspeedometer.gps.odometer.speed.view.SpeedGuideTextView;

/** View binding for layout/activity_test23_guide_iap.xml, written by hand in the shape of the generated ones. */
public final class ActivityTest23GuideIapBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView vBack;
    public final TextView guideLargeTitle;
    /**
     * Typed as SpeedGuideTextView, so bind throws ClassCastException if the view under R.id.view
     * is of another class.
     */
    public final SpeedGuideTextView view;
    /**
     * Filled from the local cellTv in bind, which is looked up under guide_large_title_cell_tv.
     */
    public final TextView guideLargeTitleCellTv;
    public final TextView tvEstimated;
    public final TextView tvContinue;
    /**
     * tvTerms, tvPrivacy and tvPolicy come from three separate lookups with separate IDs, unlike
     * ActivityIapBinding, where policy and agreement share one view.
     */
    public final TextView tvTerms;
    public final TextView tvPrivacy;
    public final TextView tvPolicy;
    public final TextView tvRestore;

    private ActivityTest23GuideIapBinding(LinearLayout rootView, ImageView vBack, TextView guideLargeTitle,
            SpeedGuideTextView view, TextView guideLargeTitleCellTv, TextView tvEstimated, TextView tvContinue,
            TextView tvTerms, TextView tvPrivacy, TextView tvPolicy, TextView tvRestore) {
        this.rootView = rootView;
        this.vBack = vBack;
        this.guideLargeTitle = guideLargeTitle;
        this.view = view;
        this.guideLargeTitleCellTv = guideLargeTitleCellTv;
        this.tvEstimated = tvEstimated;
        this.tvContinue = tvContinue;
        this.tvTerms = tvTerms;
        this.tvPrivacy = tvPrivacy;
        this.tvPolicy = tvPolicy;
        this.tvRestore = tvRestore;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityTest23GuideIapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityTest23GuideIapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_test23_guide_iap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityTest23GuideIapBinding bind(View rootView) {
        // Same failure scheme as the two IAP bindings: id tracks the current lookup. Example: if
        // v_back, guide_large_title and view are found but guide_large_title_cell_tv is not, the
        // chain ends and the message names guide_large_title_cell_tv; tv_estimated and later IDs
        // are never searched.
        int id = R.id.v_back;
        ImageView vBack = rootView.findViewById(id);
        if (vBack != null) {
            id = R.id.guide_large_title;
            TextView guideLargeTitle = rootView.findViewById(id);
            if (guideLargeTitle != null) {
                id = R.id.view;
                SpeedGuideTextView view = rootView.findViewById(id);
                if (view != null) {
                    id = R.id.guide_large_title_cell_tv;
                    TextView cellTv = rootView.findViewById(id);
                    if (cellTv != null) {
                        id = R.id.tv_estimated;
                        TextView tvEstimated = rootView.findViewById(id);
                        if (tvEstimated != null) {
                            id = R.id.tv_continue;
                            TextView tvContinue = rootView.findViewById(id);
                            if (tvContinue != null) {
                                id = R.id.tv_terms;
                                TextView tvTerms = rootView.findViewById(id);
                                if (tvTerms != null) {
                                    id = R.id.tv_privacy;
                                    TextView tvPrivacy = rootView.findViewById(id);
                                    if (tvPrivacy != null) {
                                        // tv_policy is searched after tv_terms and tv_privacy, and
                                        // all three must be present.
                                        id = R.id.tv_policy;
                                        TextView tvPolicy = rootView.findViewById(id);
                                        if (tvPolicy != null) {
                                            id = R.id.tv_restore;
                                            TextView tvRestore = rootView.findViewById(id);
                                            if (tvRestore != null) {
                                                return new ActivityTest23GuideIapBinding((LinearLayout) rootView, vBack,
                                                        guideLargeTitle, view, cellTv, tvEstimated, tvContinue,
                                                        tvTerms, tvPrivacy, tvPolicy, tvRestore);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only on a failed lookup; the resource name in the message comes from rootView's
        // Resources.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
