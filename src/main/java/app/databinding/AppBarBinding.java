/*
 * Binds a layout that must contain an app bar, a container, a nested scroll view and a status bar
 * view, but keeps only the app bar and the container. bind looks the four views up in a fixed
 * order and stops at the first one that is null, so the exception names that view.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.setting.view.ContainerView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.util.ViewFinder;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar;
import speedometer.gpsspeedometer.gps.odometer.speed.view.StatusBarView;

public final class AppBarBinding implements Binding {
    public final CommonAppBar appBar;
    public final ContainerView container;

    public AppBarBinding(CommonAppBar commonAppBar, ContainerView containerView) {
        this.appBar = commonAppBar;
        this.container = containerView;
    }

    public static AppBarBinding bind(View view) {
        // id is reassigned before each lookup, so when a check fails the throw below reports the
        // view that was missing. The scroll view and status bar view are only checked for presence
        // and are not stored.
        int id = 2131296559;
        CommonAppBar commonAppBar = (CommonAppBar) ViewFinder.findView(view, 2131296559);
        if (commonAppBar != null) {
            id = 2131296564;
            ContainerView containerView = (ContainerView) ViewFinder.findView(view, 2131296564);
            if (containerView != null) {
                id = 2131297198;
                if (((NestedScrollView) ViewFinder.findView(view, 2131297198)) != null) {
                    id = 2131297322;
                    if (((StatusBarView) ViewFinder.findView(view, 2131297322)) != null) {
                        // The root must be a ConstraintLayout; any other root type makes this cast
                        // throw ClassCastException before a binding is returned.
                        ConstraintLayout layout = (ConstraintLayout) view;
                        return new AppBarBinding(commonAppBar, containerView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
