/*
 * Check-change listener that first sets the tint of a SettingsImageSwitchItemView to match the new
 * checked state, then hands the same event to the wrapped listener.
 */
package app.ui2;

import android.widget.CompoundButton;

import speedometer.gpsspeedometer.gps.odometer.speed.view.SettingsImageSwitchItemView;

public final class ImageSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CompoundButton.OnCheckedChangeListener listener;
    public final SettingsImageSwitchItemView view;

    public ImageSwitchCheckListener(SettingsImageSwitchItemView settingsImageSwitchItemView, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.view = settingsImageSwitchItemView;
        this.listener = onCheckedChangeListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = SettingsImageSwitchItemView.INITIAL_STATE;
        // The tint changes before the delegate runs, so the delegate already sees the restyled
        // view; a null delegate would fail only after the tint had been applied.
        this.view.applyCheckedTint(z);
        this.listener.onCheckedChanged(compoundButton, z);
    }
}
