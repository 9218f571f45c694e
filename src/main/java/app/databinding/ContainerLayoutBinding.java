/*
 * Checks that a layout holds two text views, a page line indicator, a round text view and three
 * spaces, and keeps only its root. bind runs seven lookups in order and returns a binding once all
 * of them are non-null.
 */
package app.databinding;

import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.view.ViewPagerLineIndicator;
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundTextView;

public final class ContainerLayoutBinding implements Binding {
    public final ConstraintLayout rootView;

    public ContainerLayoutBinding(ConstraintLayout constraintLayout) {
        this.rootView = constraintLayout;
    }

    public static ContainerLayoutBinding bind(View view) {
        // id always holds the ID of the view being checked. For example, if the round text view
        // (the third lookup) is missing, id is still 2131297058 when the chain falls through, and
        // the message names that view.
        int id = 2131296647;
        if (((AppCompatTextView) ViewFinder.findView(view, 2131296647)) != null) {
            id = 2131296838;
            if (((ViewPagerLineIndicator) ViewFinder.findView(view, 2131296838)) != null) {
                id = 2131297058;
                if (((DJRoundTextView) ViewFinder.findView(view, 2131297058)) != null) {
                    id = 2131297265;
                    if (((Space) ViewFinder.findView(view, 2131297265)) != null) {
                        id = 2131297266;
                        if (((Space) ViewFinder.findView(view, 2131297266)) != null) {
                            id = 2131297267;
                            if (((Space) ViewFinder.findView(view, 2131297267)) != null) {
                                id = 2131297388;
                                if (((AppCompatTextView) ViewFinder.findView(view, 2131297388)) != null) {
                                    // None of the checked children are stored, so callers reach
                                    // them through rootView. The cast requires the root to be a
                                    // ConstraintLayout.
                                    return new ContainerLayoutBinding((ConstraintLayout) view);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to this one throw. getResourceName turns the numeric id
        // into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
