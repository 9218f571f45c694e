package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.ViewFinder;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.R;

/**
 * Binding of layout_speed_waring_dialog (the speed-limit dialog): the root view "container", the
 * numeric speed input, the unit label beside it and the confirm button.
 */
public final class WarnSpeedDialogBinding implements Binding {
    public final View root;
    public final EditText speedInput;
    public final TextView unitLabel;
    public final TextView confirmButton;

    public WarnSpeedDialogBinding(View root, EditText speedInput, TextView unitLabel, TextView confirmButton) {
        this.root = root;
        this.speedInput = speedInput;
        this.unitLabel = unitLabel;
        this.confirmButton = confirmButton;
    }

    /** view is the layout's root; the first missing child is named in the exception. */
    public static WarnSpeedDialogBinding bind(View view) {
        int id = R.id.speedInput;
        EditText speedInput = (EditText) ViewFinder.findView(view, id);
        if (speedInput != null) {
            id = R.id.unitLabel;
            TextView unitLabel = (TextView) ViewFinder.findView(view, id);
            if (unitLabel != null) {
                id = R.id.confirmButton;
                TextView confirmButton = (TextView) ViewFinder.findView(view, id);
                if (confirmButton != null) {
                    return new WarnSpeedDialogBinding(view, speedInput, unitLabel, confirmButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
