/*
 * Holds the views of the location-permission panel as final fields, so the panel's code can switch
 * each row between its states without repeated lookups. Everything is set once in the constructor
 * and never reassigned.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;

import binding.Binding;

/**
 * Binding of view_permission_location, built by PermissionLocationView: the GPS row and the
 * location-permission row, each with on/off labels, a state frame and a turn-on button.
 */
public final class PermissionLocationBinding implements Binding {
    public final AppCompatTextView gpsStateOffView;
    public final AppCompatTextView gpsStateOnView;
    public final FrameLayout gpsStateView;
    public final TextView gpsTurnOnView;
    /**
     * Layer is a ConstraintLayout helper that groups its referenced views, so they can be shown,
     * hidden or transformed together.
     */
    public final Layer layerGPS;
    public final Layer layerLocation;
    public final AppCompatTextView locationStateOffView;
    public final AppCompatTextView locationStateOnView;
    public final FrameLayout locationStateView;
    /**
     * The location row has this title view; the GPS row has no matching field.
     */
    public final AppCompatTextView locationTitleView;
    public final TextView locationTurnOnView;

    /**
     * Parameters come in the same order as the fields, alphabetical by name. Several neighbouring
     * parameters share a type, such as the on and off AppCompatTextViews, so passing two of them
     * swapped still compiles and silently wires the wrong view. Nothing here is checked for null.
     */
    public PermissionLocationBinding(AppCompatTextView gpsStateOffView, AppCompatTextView gpsStateOnView,
                                     FrameLayout gpsStateView, TextView gpsTurnOnView, Layer layerGPS,
                                     Layer layerLocation, AppCompatTextView locationStateOffView,
                                     AppCompatTextView locationStateOnView, FrameLayout locationStateView,
                                     AppCompatTextView locationTitleView, TextView locationTurnOnView) {
        this.gpsStateOffView = gpsStateOffView;
        this.gpsStateOnView = gpsStateOnView;
        this.gpsStateView = gpsStateView;
        this.gpsTurnOnView = gpsTurnOnView;
        this.layerGPS = layerGPS;
        this.layerLocation = layerLocation;
        this.locationStateOffView = locationStateOffView;
        this.locationStateOnView = locationStateOnView;
        this.locationStateView = locationStateView;
        this.locationTitleView = locationTitleView;
        this.locationTurnOnView = locationTurnOnView;
    }
}
