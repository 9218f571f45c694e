/*
 * Binds a LinearLayout-rooted settings screen holding a CommonAppBar, a PermissionLocationView and
 * a PermissionProtectView. bind finds appBar, locationView and protectView by ID in that order and
 * throws NullPointerException for the first not found. The resulting binding gives typed access to
 * all three. inflate builds the tree and calls bind.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import speedometer.gpsspeedometer.gps.odometer.speed.R;
import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar;
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionLocationView;
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionProtectView;

/** View binding for layout/activity_permission_settings.xml, written by hand in the shape of the generated ones. */
public final class ActivityPermissionSettingsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CommonAppBar appBar;
    public final PermissionLocationView locationView;
    public final PermissionProtectView protectView;

    private ActivityPermissionSettingsBinding(LinearLayout rootView, CommonAppBar appBar, PermissionLocationView locationView, PermissionProtectView protectView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.locationView = locationView;
        this.protectView = protectView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPermissionSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent with attachToParent true throws at addView.
     */
    public static ActivityPermissionSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_permission_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPermissionSettingsBinding bind(View rootView) {
        // These IDs are camelCase rather than snake_case, so the R.id names match the field names
        // exactly. Renaming an ID in the XML means renaming it here too, or bind will not compile.
        CommonAppBar appBar = rootView.findViewById(R.id.appBar);
        if (appBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.appBar));
        }
        PermissionLocationView locationView = rootView.findViewById(R.id.locationView);
        if (locationView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.locationView));
        }
        PermissionProtectView protectView = rootView.findViewById(R.id.protectView);
        if (protectView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.protectView));
        }
        // The root cast assumes a LinearLayout; any other root class throws ClassCastException.
        return new ActivityPermissionSettingsBinding((LinearLayout) rootView, appBar, locationView, protectView);
    }
}
