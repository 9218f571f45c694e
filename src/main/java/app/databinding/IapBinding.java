package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of the subscription screen whose gaps are sized to the screen height
 * (UiTaskRunnable): the root, the title, the plan list, the monthly and yearly discount tags,
 * the continue button with its background, and the spacers above and below.
 */
public final class IapBinding {
    public final View root;
    public final TextView title;
    public final View spacerTop;
    public final View footerView;
    public final LinearLayout planLayout;
    public final View spacerBottom;
    public final View discountMonthly;
    public final View discountYearly;
    public final View continueBg;
    public final TextView tvContinue;

    public IapBinding(View root, TextView title, View spacerTop, View footerView, LinearLayout planLayout,
            View spacerBottom, View discountMonthly, View discountYearly, View continueBg, TextView tvContinue) {
        this.root = root;
        this.title = title;
        this.spacerTop = spacerTop;
        this.footerView = footerView;
        this.planLayout = planLayout;
        this.spacerBottom = spacerBottom;
        this.discountMonthly = discountMonthly;
        this.discountYearly = discountYearly;
        this.continueBg = continueBg;
        this.tvContinue = tvContinue;
    }
}
