/*
 * Inflates an item layout on its own and binds its views. inflate runs fifteen child lookups as a
 * nested chain. Each level continues only when its view is non-null, and each else branch records
 * the ID that failed, so a single throw at the end can name the missing view. Fourteen of the
 * found views are kept along with the root; the last text view is only required to be present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.ViewFinder;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundConstraintLayout;

public final class ItemBinding implements Binding {
    public final DJRoundConstraintLayout badge;
    public final AppCompatTextView action;
    public final ImageView arrowIcon;
    public final LinearLayout container;
    public final DJRoundConstraintLayout card;
    public final ImageView checkIcon;
    /**
     * Typed as a plain View, so the layout may use any view class for this ID.
     */
    public final View divider;
    public final LinearLayout footer;
    public final TextView footerText;
    public final ImageView icon;
    public final AppCompatTextView label;
    public final TextView detailText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final DJRoundConstraintLayout rootView;

    /**
     * Arguments arrive in the order inflate looks the views up, which differs from the field
     * declaration order. For example, the fourth argument (the first round constraint layout
     * found) becomes card, while the eighth becomes badge. Swapping two arguments of the same type
     * compiles without error but mislabels the views.
     */
    public ItemBinding(DJRoundConstraintLayout dJRoundConstraintLayout, TextView textView, TextView textView2, DJRoundConstraintLayout dJRoundConstraintLayout2, ImageView imageView, LinearLayout linearLayout, AppCompatTextView appCompatTextView, DJRoundConstraintLayout dJRoundConstraintLayout3, View view, AppCompatTextView appCompatTextView2, TextView textView3, TextView textView4, LinearLayout linearLayout2, ImageView imageView2, ImageView imageView3) {
        this.rootView = dJRoundConstraintLayout;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.card = dJRoundConstraintLayout2;
        this.icon = imageView;
        this.container = linearLayout;
        this.label = appCompatTextView;
        this.badge = dJRoundConstraintLayout3;
        this.divider = view;
        this.action = appCompatTextView2;
        this.detailText = textView3;
        this.footerText = textView4;
        this.footer = linearLayout2;
        this.arrowIcon = imageView2;
        this.checkIcon = imageView3;
    }

    public static ItemBinding inflate(LayoutInflater layoutInflater) {
        // The layout is inflated with no parent and attachToRoot set to false, so the returned
        // view is the layout's own root. All lookups then search that root.
        View inflate = layoutInflater.inflate(2131492975, null, false);
        // id starts at the first lookup's ID because the outermost check has no else branch. If
        // the first text view is missing, id never changes and the throw names that view.
        int id = 2131296423;
        TextView textView = (TextView) ViewFinder.findView(inflate, 2131296423);
        if (textView != null) {
            TextView textView2 = (TextView) ViewFinder.findView(inflate, 2131296424);
            if (textView2 != null) {
                DJRoundConstraintLayout dJRoundConstraintLayout = (DJRoundConstraintLayout) ViewFinder.findView(inflate, 2131296425);
                if (dJRoundConstraintLayout != null) {
                    ImageView imageView = (ImageView) ViewFinder.findView(inflate, 2131296427);
                    if (imageView != null) {
                        LinearLayout linearLayout = (LinearLayout) ViewFinder.findView(inflate, 2131296428);
                        if (linearLayout != null) {
                            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewFinder.findView(inflate, 2131296429);
                            if (appCompatTextView != null) {
                                DJRoundConstraintLayout dJRoundConstraintLayout2 = (DJRoundConstraintLayout) ViewFinder.findView(inflate, 2131296450);
                                if (dJRoundConstraintLayout2 != null) {
                                    View findView = ViewFinder.findView(inflate, 2131296451);
                                    if (findView != null) {
                                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewFinder.findView(inflate, 2131296460);
                                        if (appCompatTextView2 != null) {
                                            TextView textView3 = (TextView) ViewFinder.findView(inflate, 2131296461);
                                            if (textView3 != null) {
                                                TextView textView4 = (TextView) ViewFinder.findView(inflate, 2131296462);
                                                if (textView4 != null) {
                                                    LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findView(inflate, 2131296463);
                                                    if (linearLayout2 != null) {
                                                        ImageView imageView2 = (ImageView) ViewFinder.findView(inflate, 2131296555);
                                                        if (imageView2 != null) {
                                                            ImageView imageView3 = (ImageView) ViewFinder.findView(inflate, 2131296823);
                                                            if (imageView3 != null) {
                                                                // The final text view is required but not stored. If
                                                                // it is missing, the statement below records its ID
                                                                // so that the throw reports it.
                                                                if (((AppCompatTextView) ViewFinder.findView(inflate, 2131297388)) != null) {
                                                                    // The cast assumes the inflated root is a
                                                                    // DJRoundConstraintLayout; any other root type makes
                                                                    // it throw ClassCastException.
                                                                    return new ItemBinding((DJRoundConstraintLayout) inflate, textView, textView2, dJRoundConstraintLayout, imageView, linearLayout, appCompatTextView, dJRoundConstraintLayout2, findView, appCompatTextView2, textView3, textView4, linearLayout2, imageView2, imageView3);
                                                                }
                                                                // From here outward, each else sets id to the ID
                                                                // checked at that nesting level. For example, a null
                                                                // arrow icon lookup sets id to 2131296555 and skips
                                                                // all later lookups.
                                                                id = 2131297388;
                                                            } else {
                                                                id = 2131296823;
                                                            }
                                                        } else {
                                                            id = 2131296555;
                                                        }
                                                    } else {
                                                        id = 2131296463;
                                                    }
                                                } else {
                                                    id = 2131296462;
                                                }
                                            } else {
                                                id = 2131296461;
                                            }
                                        } else {
                                            id = 2131296460;
                                        }
                                    } else {
                                        id = 2131296451;
                                    }
                                } else {
                                    id = 2131296450;
                                }
                            } else {
                                id = 2131296429;
                            }
                        } else {
                            id = 2131296428;
                        }
                    } else {
                        id = 2131296427;
                    }
                } else {
                    id = 2131296425;
                }
            } else {
                id = 2131296424;
            }
        }
        // Every failure path ends at this single throw. getResourceName turns the recorded id into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }
}
