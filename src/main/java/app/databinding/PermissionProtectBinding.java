/*
 * Holds the views of the battery and auto-start protection panels as final fields, set once by the
 * constructor, so the panel's code can update labels and buttons without looking them up again.
 * Nothing here checks or changes the views.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.Binding;

/**
 * Binding of view_permission_protect, built by PermissionProtectView: the battery-limit panel
 * (icon, state frame with on/off labels, allow and go-to-settings buttons, subtitle) and the
 * auto-start panel (explain button, help icon, subtitle). iconView is the battery icon frame.
 */
public final class PermissionProtectBinding implements Binding {
    public final TextView autoStartExplainView;
    public final ImageView autoStartHelpView;
    public final ConstraintLayout autoStartPanel;
    public final AppCompatTextView autoStartSubTitleView;
    /**
     * Filled from the batteryIconLayout constructor parameter; the field and parameter names
     * differ, so search for both when renaming.
     */
    public final FrameLayout iconView;
    public final TextView batteryLimitAllowView;
    public final TextView batteryLimitGotoSettingsView;
    public final AppCompatTextView batteryLimitStateOffView;
    public final AppCompatTextView batteryLimitStateOnView;
    public final FrameLayout batteryLimitStateView;
    public final AppCompatTextView batteryLimitSubTitleView;
    public final ConstraintLayout batteryPanel;
    /**
     * Kept apart from the two panels' views.
     */
    public final ImageView mergeExplainView;

    /**
     * Parameters are in alphabetical order of their names, not grouped by panel. Neighbouring
     * parameters share types: batteryLimitAllowView and batteryLimitGotoSettingsView are both
     * TextView, and the on and off state views are both AppCompatTextView. A swap between such a
     * pair still compiles and wires the wrong view, so keep call sites in this order. No argument
     * is checked for null.
     */
    public PermissionProtectBinding(TextView autoStartExplainView, ImageView autoStartHelpView,
                                    ConstraintLayout autoStartPanel, AppCompatTextView autoStartSubTitleView,
                                    FrameLayout batteryIconLayout, TextView batteryLimitAllowView,
                                    TextView batteryLimitGotoSettingsView, AppCompatTextView batteryLimitStateOffView,
                                    AppCompatTextView batteryLimitStateOnView, FrameLayout batteryLimitStateView,
                                    AppCompatTextView batteryLimitSubTitleView, ConstraintLayout batteryPanel,
                                    ImageView mergeExplainView) {
        this.autoStartExplainView = autoStartExplainView;
        this.autoStartHelpView = autoStartHelpView;
        this.autoStartPanel = autoStartPanel;
        this.autoStartSubTitleView = autoStartSubTitleView;
        // This is the only assignment whose field name differs from its parameter name.
        this.iconView = batteryIconLayout;
        this.batteryLimitAllowView = batteryLimitAllowView;
        this.batteryLimitGotoSettingsView = batteryLimitGotoSettingsView;
        this.batteryLimitStateOffView = batteryLimitStateOffView;
        this.batteryLimitStateOnView = batteryLimitStateOnView;
        this.batteryLimitStateView = batteryLimitStateView;
        this.batteryLimitSubTitleView = batteryLimitSubTitleView;
        this.batteryPanel = batteryPanel;
        this.mergeExplainView = mergeExplainView;
    }
}
