/*
 * Check-change listener that updates a SettingsSwitchItemView's tint for the new checked state,
 * then passes the unchanged event to the wrapped listener.
 */
package app.ui2;

import android.widget.CompoundButton;

import speedometer.gpsspeedometer.gps.odometer.speed.view.SettingsSwitchItemView;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CompoundButton.OnCheckedChangeListener listener;
    public final SettingsSwitchItemView view;

    public SwitchCheckListener(SettingsSwitchItemView settingsSwitchItemView, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.view = settingsSwitchItemView;
        this.listener = onCheckedChangeListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = SettingsSwitchItemView.DEFAULT_VALUE;
        // updateTint runs first, so the delegate sees the view already restyled; both receive the
        // same boolean z.
        this.view.updateTint(z);
        this.listener.onCheckedChanged(compoundButton, z);
    }
}
