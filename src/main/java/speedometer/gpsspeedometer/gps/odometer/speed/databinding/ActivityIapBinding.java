/*
 * Binds a FrameLayout-rooted layout and exposes ten distinct child views, three of them under two
 * field names each. bind looks them up through nested null checks and updates id before every
 * lookup, so a single throw at the end names whichever view was not found. Only when all ten are
 * present does it reach the private constructor, which fills both names of each aliased pair from
 * one argument. inflate produces the tree and delegates to bind.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import speedometer.gpsspeedometer.gps.odometer.speed.R;
import speedometer.gpsspeedometer.gps.odometer.speed.view.DiscountCardView;

/**
 * View binding for layout/activity_iap.xml, written by hand in the shape of the generated ones.
 * Both subscription screens use this layout and name some views differently: monthlyCard and
 * cardMonthly, yearlyCard and cardYearly, tvAgreement and tvPolicy are the same views.
 */
public final class ActivityIapBinding implements ViewBinding {
    /**
     * Public here, unlike the other bindings, so callers may read the root directly or through
     * getRoot; both give the same object.
     */
    public final FrameLayout rootView;
    public final NestedScrollView scrollView;
    public final ImageView ivClose;
    public final LinearLayout llFeatures;
    public final DiscountCardView monthlyCard;
    /**
     * Same object as monthlyCard, not a second view. A change made through either field, such as a
     * selected state, shows on the one card.
     */
    public final DiscountCardView cardMonthly;
    public final DiscountCardView yearlyCard;
    public final DiscountCardView cardYearly;
    public final View roundView;
    public final TextView tvContinue;
    public final TextView tvAgreement;
    /**
     * Same TextView as tvAgreement, bound from R.id.tv_agreement. bind never looks up a tv_policy
     * ID here, unlike ActivityLifeTimeIapBinding.
     */
    public final TextView tvPolicy;
    public final TextView tvLink;
    public final TextView tvRestore;

    /**
     * Takes eleven views for fourteen fields. cardMonthly, cardYearly and tvPolicy are filled from
     * the arguments of their partners rather than from arguments of their own.
     */
    private ActivityIapBinding(FrameLayout rootView, NestedScrollView scrollView, ImageView ivClose,
            LinearLayout llFeatures, DiscountCardView monthlyCard, DiscountCardView yearlyCard, View roundView,
            TextView tvContinue, TextView tvAgreement, TextView tvLink, TextView tvRestore) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.ivClose = ivClose;
        this.llFeatures = llFeatures;
        this.monthlyCard = monthlyCard;
        this.cardMonthly = monthlyCard;
        this.yearlyCard = yearlyCard;
        this.cardYearly = yearlyCard;
        this.roundView = roundView;
        this.tvContinue = tvContinue;
        this.tvAgreement = tvAgreement;
        this.tvPolicy = tvAgreement;
        this.tvLink = tvLink;
        this.tvRestore = tvRestore;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityIapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityIapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_iap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityIapBinding bind(View rootView) {
        // id always holds the ID of the lookup just attempted. When a check fails, control falls
        // out of the nested ifs to the throw below with id still set. Example: scroll_view and
        // iv_close are found but ll_features is not, so the message names ll_features and no later
        // lookups run.
        int id = R.id.scroll_view;
        NestedScrollView scrollView = rootView.findViewById(id);
        if (scrollView != null) {
            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose != null) {
                id = R.id.ll_features;
                LinearLayout llFeatures = rootView.findViewById(id);
                if (llFeatures != null) {
                    id = R.id.card_monthly;
                    DiscountCardView monthlyCard = rootView.findViewById(id);
                    if (monthlyCard != null) {
                        id = R.id.card_yearly;
                        DiscountCardView yearlyCard = rootView.findViewById(id);
                        if (yearlyCard != null) {
                            id = R.id.round_view;
                            View roundView = rootView.findViewById(id);
                            if (roundView != null) {
                                id = R.id.tv_continue;
                                TextView tvContinue = rootView.findViewById(id);
                                if (tvContinue != null) {
                                    // Only tv_agreement is looked up for this text; its result
                                    // fills both tvAgreement and tvPolicy.
                                    id = R.id.tv_agreement;
                                    TextView tvAgreement = rootView.findViewById(id);
                                    if (tvAgreement != null) {
                                        id = R.id.tv_link;
                                        TextView tvLink = rootView.findViewById(id);
                                        if (tvLink != null) {
                                            id = R.id.tv_restore;
                                            TextView tvRestore = rootView.findViewById(id);
                                            if (tvRestore != null) {
                                                return new ActivityIapBinding((FrameLayout) rootView, scrollView, ivClose,
                                                        llFeatures, monthlyCard, yearlyCard, roundView, tvContinue,
                                                        tvAgreement, tvLink, tvRestore);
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
        // Reached only when some lookup returned null; getResourceName turns the stored int into
        // the package-qualified resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
