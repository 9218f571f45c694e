/*
 * Binds an inflated move-mode popup by looking up its eight required children in a fixed order. If
 * any child is missing, it throws a NullPointerException naming the first one absent. The result
 * keeps each mode row, its title, the closing strip and the content column as final fields. A
 * field named static is not allowed in Java, so the static row is stored as _static and exposed
 * through getStatic.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewFinder;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.R;

/**
 * Binding of layout/popup_traffic_mode.xml (the move-mode popup of the main pages), written by
 * hand: the three mode rows (static = cycling, dynamic = motorcycle, historical = driving) with
 * their titles, the closing strip (dashboard) and the content column whose width AnchoredPopup sets.
 */
public final class PopupTrafficModeBinding implements Binding {
    public final FrameLayout root;
    public final LinearLayout contentLayout;
    /**
     * Named with a leading underscore because static is a Java keyword; it is set from the
     * staticMode constructor parameter.
     */
    public final ConstraintLayout _static;
    public final ConstraintLayout dynamic;
    public final ConstraintLayout historical;
    /**
     * Typed as a plain View, so the layout may use any view class for this id.
     */
    public final View dashboard;
    public final TextView titleStatic;
    public final TextView titleDynamic;
    public final TextView titleHistorical;

    /**
     * Performs no checks; bind is the path that guarantees every view is present.
     */
    public PopupTrafficModeBinding(FrameLayout root, LinearLayout contentLayout, ConstraintLayout staticMode,
                                   ConstraintLayout dynamic, ConstraintLayout historical, View dashboard,
                                   TextView titleStatic, TextView titleDynamic, TextView titleHistorical) {
        this.root = root;
        this.contentLayout = contentLayout;
        this._static = staticMode;
        this.dynamic = dynamic;
        this.historical = historical;
        this.dashboard = dashboard;
        this.titleStatic = titleStatic;
        this.titleDynamic = titleDynamic;
        this.titleHistorical = titleHistorical;
    }

    /** Kotlin callers read the static row as binding.`static`. */
    public ConstraintLayout getStatic() {
        return _static;
    }

    /** Binds an inflated popup_traffic_mode; the exception names the first view that is missing. */
    public static PopupTrafficModeBinding bind(View view) {
        // id always holds the id of the lookup in progress. Each step reassigns it before
        // searching, so when a lookup yields null, the nested ifs fall through with id still
        // naming that view. For example, if content_layout and static_mode are found but
        // dynamic_mode is not, id is R.id.dynamic_mode and the exception names it.
        int id = R.id.content_layout;
        // A null result counts as missing. A view that exists but has a different class fails on
        // the cast with a ClassCastException instead.
        LinearLayout contentLayout = (LinearLayout) ViewFinder.findView(view, id);
        if (contentLayout != null) {
            id = R.id.static_mode;
            ConstraintLayout staticMode = (ConstraintLayout) ViewFinder.findView(view, id);
            if (staticMode != null) {
                id = R.id.dynamic_mode;
                ConstraintLayout dynamic = (ConstraintLayout) ViewFinder.findView(view, id);
                if (dynamic != null) {
                    id = R.id.historical_mode;
                    ConstraintLayout historical = (ConstraintLayout) ViewFinder.findView(view, id);
                    if (historical != null) {
                        id = R.id.dashboard_mode;
                        View dashboard = ViewFinder.findView(view, id);
                        if (dashboard != null) {
                            id = R.id.title_static;
                            TextView titleStatic = (TextView) ViewFinder.findView(view, id);
                            if (titleStatic != null) {
                                id = R.id.title_dynamic;
                                TextView titleDynamic = (TextView) ViewFinder.findView(view, id);
                                if (titleDynamic != null) {
                                    id = R.id.title_historical;
                                    TextView titleHistorical = (TextView) ViewFinder.findView(view, id);
                                    if (titleHistorical != null) {
                                        // The root passed in is cast to FrameLayout, so bind must
                                        // receive the layout's root itself and not an inner view.
                                        return new PopupTrafficModeBinding((FrameLayout) view, contentLayout, staticMode,
                                                dynamic, historical, dashboard, titleStatic, titleDynamic, titleHistorical);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName turns that id into a
        // readable package:type/name string.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
