/*
 * Inflates or binds the unit picker's layout and checks that its five children are present. A
 * missing child throws a NullPointerException naming the first one absent. Both inflate overloads
 * end in bind, which keeps the root and children in final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ViewFinder;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.R;

/**
 * Binding of dialog_unit_select (the speed-unit picker): the tip line, the three unit options and
 * the confirm button.
 */
public final class UnitSelectBinding implements Binding {
    /**
     * Private and read through getRoot, since callers need the root only to show it.
     */
    private final View root;
    public final TextView tipText;
    public final TextView kmhText;
    public final TextView mphText;
    public final TextView knotText;
    public final TextView confirmView;

    public UnitSelectBinding(View root, TextView tipText, TextView kmhText, TextView mphText, TextView knotText, TextView confirmView) {
        this.root = root;
        this.tipText = tipText;
        this.kmhText = kmhText;
        this.mphText = mphText;
        this.knotText = knotText;
        this.confirmView = confirmView;
    }

    public View getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching; the caller places the root itself.
     */
    public static UnitSelectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UnitSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards means the result is always
        // the layout's own root. Inflating with attach true would return the parent instead.
        View root = inflater.inflate(R.layout.dialog_unit_select, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws; the
            // one-argument overload passes false, so it never reaches this line.
            parent.addView(root);
        }
        return bind(root);
    }

    /** view is the layout's root; the first missing child is named in the exception. */
    public static UnitSelectBinding bind(View view) {
        // Same tracking of id as in the other bind methods. If tipText and kmhText exist but
        // mphText does not, id is R.id.mphText when the checks fall through, so the exception
        // names mphText.
        int id = R.id.tipText;
        TextView tipText = (TextView) ViewFinder.findView(view, id);
        if (tipText != null) {
            id = R.id.kmhText;
            TextView kmhText = (TextView) ViewFinder.findView(view, id);
            if (kmhText != null) {
                id = R.id.mphText;
                TextView mphText = (TextView) ViewFinder.findView(view, id);
                if (mphText != null) {
                    id = R.id.knotText;
                    TextView knotText = (TextView) ViewFinder.findView(view, id);
                    if (knotText != null) {
                        id = R.id.confirmView;
                        TextView confirmView = (TextView) ViewFinder.findView(view, id);
                        if (confirmView != null) {
                            return new UnitSelectBinding(view, tipText, kmhText, mphText, knotText, confirmView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
