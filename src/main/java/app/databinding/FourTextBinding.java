/*
 * Holds the six text views of a dialog: four options, a warn line and a confirm view. bind
 * resolves them by R.id constants into an array whose order matches the constructor's parameter
 * order.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import app.util.ViewFinder;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.R;

public final class FourTextBinding implements Binding {
    public final TextView firstText;
    public final TextView fourthText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView warn;
    public final TextView confirmSet;

    /**
     * The four speed options, then the explanation line (warn) and the confirm button.
     */
    public FourTextBinding(TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
        this.warn = textView5;
        this.confirmSet = textView6;
    }

    /**
     * Binds dialog_set_max_speed from its root (container_bg); the first missing view is named in
     * the exception.
     */
    public static FourTextBinding bind(View view) {
        // The array order must match the constructor's parameter order below, because views[i] is
        // passed by position. Reordering one without the other would assign views to the wrong
        // fields.
        int[] ids = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText, R.id.warn, R.id.confirmSet};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = (TextView) ViewFinder.findView(view, ids[i]);
            // Stops at the first null. For example, if firstText is present and secondText is
            // missing, the message names secondText and the later IDs are never looked up.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        return new FourTextBinding(views[0], views[1], views[2], views[3], views[4], views[5]);
    }
}
