/*
 * Inflates the info dialog's layout and looks up its two required children. It fails with a
 * NullPointerException naming the first missing id, and otherwise keeps the root and both children
 * in final fields for the dialog to wire up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.ViewFinder;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.R;
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundTextView;

/**
 * Binding of layout/info_layout.xml (InfoDialog2), written by hand: the close icon and the round
 * confirm button, both of which dismiss the dialog.
 */
public final class InfoLayoutBinding implements Binding {
    public final LinearLayout root;
    public final ImageView settingsClose;
    public final DJRoundTextView settingsRound;

    /**
     * Performs no checks; inflate is the path that guarantees both children exist.
     */
    public InfoLayoutBinding(LinearLayout root, ImageView settingsClose, DJRoundTextView settingsRound) {
        this.root = root;
        this.settingsClose = settingsClose;
        this.settingsRound = settingsRound;
    }

    /** Inflated with no parent; the caller sets the returned root as content. */
    public static InfoLayoutBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent and no attaching, the layout_ attributes on the XML root are not
        // applied until the caller places the view.
        View view = layoutInflater.inflate(R.layout.info_layout, null, false);
        // settings_close is checked first, so when both children are missing the exception names
        // settings_close.
        ImageView settingsClose = (ImageView) ViewFinder.findView(view, R.id.settings_close);
        if (settingsClose == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.settings_close)));
        }
        DJRoundTextView settingsRound = (DJRoundTextView) ViewFinder.findView(view, R.id.settings_round);
        if (settingsRound == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.settings_round)));
        }
        // The root is cast to LinearLayout, so a layout with a different root type fails here with
        // a ClassCastException.
        return new InfoLayoutBinding((LinearLayout) view, settingsClose, settingsRound);
    }
}
