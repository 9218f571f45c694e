/*
 * Turns one inflated layout into a set of ten typed child views plus its FrameLayout root, failing
 * at once if any child is absent. The one-argument inflate passes a null parent to the
 * three-argument one. That one inflates without attaching, optionally adds the root to the parent
 * itself, and then hands the root to bind. bind looks the IDs up in a fixed order and either calls
 * the private constructor or throws, so every instance holds ten non-null views.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import speedometer.gpsspeedometer.gps.odometer.speed.R;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.iap.view.CountTimberView;

/** View binding for layout/activity_test3_iap_life_dicount.xml, written by hand in the shape of the generated ones. */
public final class ActivityTest3IapLifeDicountBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, whose return type is narrowed from View to
     * FrameLayout.
     */
    private final FrameLayout rootView;
    public final NestedScrollView scrollView;
    public final ImageView vBack;
    public final TextView tvGiftTitle;
    public final CountTimberView countTimberView;
    public final ConstraintLayout clLifetimeDiscount;
    public final TextView tvPriceLifetimeDiscount;
    public final TextView tvPriceLifetimeDiscountOrigin;
    public final TextView tvContinue;
    public final TextView tvPolicy;
    public final TextView tvRestore;

    private ActivityTest3IapLifeDicountBinding(FrameLayout rootView, NestedScrollView scrollView, ImageView vBack,
            TextView tvGiftTitle, CountTimberView countTimberView, ConstraintLayout clLifetimeDiscount,
            TextView tvPriceLifetimeDiscount, TextView tvPriceLifetimeDiscountOrigin, TextView tvContinue,
            TextView tvPolicy, TextView tvRestore) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.vBack = vBack;
        this.tvGiftTitle = tvGiftTitle;
        this.countTimberView = countTimberView;
        this.clLifetimeDiscount = clLifetimeDiscount;
        this.tvPriceLifetimeDiscount = tvPriceLifetimeDiscount;
        this.tvPriceLifetimeDiscountOrigin = tvPriceLifetimeDiscountOrigin;
        this.tvContinue = tvContinue;
        this.tvPolicy = tvPolicy;
        this.tvRestore = tvRestore;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityTest3IapLifeDicountBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the root's
        // own layout_ attributes from the XML are not applied.
        return inflate(inflater, null, false);
    }

    public static ActivityTest3IapLifeDicountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false always returns the inflated root itself rather than
        // the parent. The parent is still used to create fitting layout params, which the later
        // addView keeps.
        View root = inflater.inflate(R.layout.activity_test3_iap_life_dicount, parent, false);
        if (attachToParent) {
            // Passing attachToParent as true with a null parent throws a NullPointerException
            // here, so a parent is required whenever attaching is asked for.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityTest3IapLifeDicountBinding bind(View rootView) {
        // id is overwritten before each lookup and read only by the final throw. When a lookup
        // fails, id therefore names the first missing view in this order. For example, if
        // scroll_view and v_back are found but tv_gift_title is not, control falls out of the
        // nested ifs with id equal to R.id.tv_gift_title.
        int id = R.id.scroll_view;
        NestedScrollView scrollView = rootView.findViewById(id);
        if (scrollView != null) {
            id = R.id.v_back;
            ImageView vBack = rootView.findViewById(id);
            if (vBack != null) {
                id = R.id.tv_gift_title;
                TextView tvGiftTitle = rootView.findViewById(id);
                if (tvGiftTitle != null) {
                    id = R.id.count_timber_view;
                    CountTimberView countTimberView = rootView.findViewById(id);
                    if (countTimberView != null) {
                        id = R.id.cl_lifetime_discount;
                        ConstraintLayout clLifetimeDiscount = rootView.findViewById(id);
                        if (clLifetimeDiscount != null) {
                            id = R.id.tv_price_lifetime_discount;
                            TextView tvPrice = rootView.findViewById(id);
                            if (tvPrice != null) {
                                id = R.id.tv_price_lifetime_discount_origin;
                                TextView tvPriceOrigin = rootView.findViewById(id);
                                if (tvPriceOrigin != null) {
                                    id = R.id.tv_continue;
                                    TextView tvContinue = rootView.findViewById(id);
                                    if (tvContinue != null) {
                                        id = R.id.tv_policy;
                                        TextView tvPolicy = rootView.findViewById(id);
                                        if (tvPolicy != null) {
                                            id = R.id.tv_restore;
                                            TextView tvRestore = rootView.findViewById(id);
                                            if (tvRestore != null) {
                                                // The root is cast, not checked, so a layout whose
                                                // root is not a FrameLayout throws
                                                // ClassCastException here instead of the
                                                // missing-view error.
                                                return new ActivityTest3IapLifeDicountBinding((FrameLayout) rootView,
                                                        scrollView, vBack, tvGiftTitle, countTimberView,
                                                        clLifetimeDiscount, tvPrice, tvPriceOrigin, tvContinue,
                                                        tvPolicy, tvRestore);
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
        // Reached only when some lookup above returned null. getResourceName turns the numeric id
        // into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
