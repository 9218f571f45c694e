/*
 * Holds twelve views of one screen as public final fields, so the activity can reach them without
 * repeated lookups. Nothing here finds, inflates or checks views, and the class has no root view
 * or ViewBinding contract.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Binding of layout/activity_test23_splash_iap.xml, written by hand. IapTestPayYearSplashActivity
 * looks the views up itself (it also checks ll_links, status_bar_view and tv_title) and builds
 * this with the views it uses.
 */
public final class ActivityTest23SplashIapBinding {
    public final FrameLayout flContainer;
    public final ImageView ivClose;
    public final AppCompatTextView tvBenefit1;
    public final AppCompatTextView tvBenefit2;
    public final AppCompatTextView tvBenefit3;
    public final AppCompatTextView tvPrice;
    public final AppCompatTextView tvBadge;
    public final TextView tvPrivacy;
    public final TextView tvRestore;
    public final TextView tvSkip;
    public final TextView tvTerms;
    public final TextView tvContinue;

    /**
     * Stores each argument as given, with no null check, so a null passed in stays null until a
     * caller uses that field. Several neighbouring parameters share the type AppCompatTextView or
     * TextView, so swapping two of them still compiles and silently binds the wrong view; the
     * argument order must follow the field order.
     */
    public ActivityTest23SplashIapBinding(FrameLayout flContainer, ImageView ivClose, AppCompatTextView tvBenefit1,
            AppCompatTextView tvBenefit2, AppCompatTextView tvBenefit3, AppCompatTextView tvPrice,
            AppCompatTextView tvBadge, TextView tvPrivacy, TextView tvRestore, TextView tvSkip, TextView tvTerms,
            TextView tvContinue) {
        this.flContainer = flContainer;
        this.ivClose = ivClose;
        this.tvBenefit1 = tvBenefit1;
        this.tvBenefit2 = tvBenefit2;
        this.tvBenefit3 = tvBenefit3;
        this.tvPrice = tvPrice;
        this.tvBadge = tvBadge;
        this.tvPrivacy = tvPrivacy;
        this.tvRestore = tvRestore;
        this.tvSkip = tvSkip;
        this.tvTerms = tvTerms;
        this.tvContinue = tvContinue;
    }
}
