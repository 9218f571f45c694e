/*
 * Binds a permission screen layout by looking up, in turn, an app bar, a location permission view,
 * a protect permission view and a status bar view from the given root. The first three are kept;
 * the status bar view is only required to be present. A missing view stops the chain, and the
 * exception names that view.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar;
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionLocationView;
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionProtectView;
import speedometer.gpsspeedometer.gps.odometer.speed.view.StatusBarView;

public final class PermissionBinding implements Binding {
    public final CommonAppBar appBar;
    public final PermissionLocationView locationView;
    public final PermissionProtectView protectView;

    public PermissionBinding(CommonAppBar commonAppBar, PermissionLocationView permissionLocationView, PermissionProtectView permissionProtectView) {
        this.appBar = commonAppBar;
        this.locationView = permissionLocationView;
        this.protectView = permissionProtectView;
    }

    public static PermissionBinding bind(View view) {
        // id is reassigned before each lookup, so on failure it names the view whose lookup
        // returned null. For example, if the protect view is missing, id is left at 2131297116 and
        // the status bar view is never checked.
        int id = 2131296559;
        CommonAppBar commonAppBar = (CommonAppBar) ViewFinder.findView(view, 2131296559);
        if (commonAppBar != null) {
            id = 2131297115;
            PermissionLocationView permissionLocationView = (PermissionLocationView) ViewFinder.findView(view, 2131297115);
            if (permissionLocationView != null) {
                id = 2131297116;
                PermissionProtectView permissionProtectView = (PermissionProtectView) ViewFinder.findView(view, 2131297116);
                if (permissionProtectView != null) {
                    id = 2131297323;
                    if (((StatusBarView) ViewFinder.findView(view, 2131297323)) != null) {
                        // The root must be a ConstraintLayout; otherwise this cast throws
                        // ClassCastException before a binding is returned.
                        ConstraintLayout layout = (ConstraintLayout) view;
                        return new PermissionBinding(commonAppBar, permissionLocationView, permissionProtectView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
