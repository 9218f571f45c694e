/*
 * Binds a FrameLayout-rooted layout with three DiscountCardView cards from card_monthly,
 * card_yearly and card_lifetime, a scroll container, a close image, a feature list, continue,
 * policy and restore texts, and a plain View under round_view. bind performs ten lookups in field
 * order, each guarded by the success of the one before. The id variable records the lookup in
 * progress, so the single throw at the end reports the first view that came back null. inflate
 * always routes its result through bind.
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

/** View binding for layout/activity_life_time_iap.xml, written by hand in the shape of the generated ones. */
public final class ActivityLifeTimeIapBinding implements ViewBinding {
    /**
     * Private, unlike the public root of ActivityIapBinding; read it through getRoot.
     */
    private final FrameLayout rootView;
    public final NestedScrollView scrollView;
    public final ImageView ivClose;
    public final LinearLayout llFeatures;
    /**
     * Unlike in ActivityIapBinding, each card has one field name only: cardMonthly, cardYearly and
     * cardLifetime.
     */
    public final DiscountCardView cardMonthly;
    public final DiscountCardView cardYearly;
    public final DiscountCardView cardLifetime;
    /**
     * Declared as plain View, so any view class under round_view passes bind without a cast
     * failure.
     */
    public final View roundView;
    public final TextView tvContinue;
    /**
     * Bound from tv_policy; this binding has no tv_agreement or tv_link lookup.
     */
    public final TextView tvPolicy;
    public final TextView tvRestore;

    /**
     * The eleven parameters map one to one onto the eleven fields.
     */
    private ActivityLifeTimeIapBinding(FrameLayout rootView, NestedScrollView scrollView, ImageView ivClose,
            LinearLayout llFeatures, DiscountCardView cardMonthly, DiscountCardView cardYearly,
            DiscountCardView cardLifetime, View roundView, TextView tvContinue, TextView tvPolicy, TextView tvRestore) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.ivClose = ivClose;
        this.llFeatures = llFeatures;
        this.cardMonthly = cardMonthly;
        this.cardYearly = cardYearly;
        this.cardLifetime = cardLifetime;
        this.roundView = roundView;
        this.tvContinue = tvContinue;
        this.tvPolicy = tvPolicy;
        this.tvRestore = tvRestore;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityLifeTimeIapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLifeTimeIapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then calling addView keeps the root passed to bind equal to this
        // layout's FrameLayout, even when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_life_time_iap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLifeTimeIapBinding bind(View rootView) {
        // Same nested-check scheme as ActivityIapBinding: id is reassigned before every lookup, so
        // when a null stops the chain the throw names that ID. Example: if only card_lifetime is
        // absent, the chain stops after card_yearly succeeds and the message names card_lifetime.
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
                    DiscountCardView cardMonthly = rootView.findViewById(id);
                    if (cardMonthly != null) {
                        id = R.id.card_yearly;
                        DiscountCardView cardYearly = rootView.findViewById(id);
                        if (cardYearly != null) {
                            // card_lifetime is checked after the monthly and yearly cards, and a
                            // tree without it fails even if every other view is present.
                            id = R.id.card_lifetime;
                            DiscountCardView cardLifetime = rootView.findViewById(id);
                            if (cardLifetime != null) {
                                id = R.id.round_view;
                                View roundView = rootView.findViewById(id);
                                if (roundView != null) {
                                    id = R.id.tv_continue;
                                    TextView tvContinue = rootView.findViewById(id);
                                    if (tvContinue != null) {
                                        id = R.id.tv_policy;
                                        TextView tvPolicy = rootView.findViewById(id);
                                        if (tvPolicy != null) {
                                            id = R.id.tv_restore;
                                            TextView tvRestore = rootView.findViewById(id);
                                            if (tvRestore != null) {
                                                return new ActivityLifeTimeIapBinding((FrameLayout) rootView, scrollView,
                                                        ivClose, llFeatures, cardMonthly, cardYearly, cardLifetime,
                                                        roundView, tvContinue, tvPolicy, tvRestore);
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
        // Reached only through a failed check; a tree with every view present returns from inside
        // the innermost if.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
