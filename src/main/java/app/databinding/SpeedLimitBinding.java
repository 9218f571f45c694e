package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.view.SingleChoiceView;
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundTextView;

/**
 * Binding of view_speed_limit (layout 0x7f0c0100), inflated into SettingsSpeedLimitView by
 * SpeedLimitViewBinder: the limit-speed item and its value, the max-speed item and its value, the
 * total mileage text and its reset button, and the move-mode segmented control.
 */
public final class SpeedLimitBinding implements Binding {
    public final View root;
    public final Layer limitSpeedItem;
    public final TextView limitSpeedText;
    public final TextView maxSpeedText;
    public final Layer maxSpeedItem;
    public final TextView totalMileageText;
    public final DJRoundTextView mileageItem;
    public final SingleChoiceView moveModeChoice;

    /** The views come in ascending id order, as SpeedLimitViewBinder looks them up. */
    public SpeedLimitBinding(View root, Layer limitSpeedItem, TextView limitSpeedText, TextView maxSpeedText,
                             Layer maxSpeedItem, TextView totalMileageText, DJRoundTextView mileageItem,
                             SingleChoiceView moveModeChoice) {
        this.root = root;
        this.limitSpeedItem = limitSpeedItem;
        this.limitSpeedText = limitSpeedText;
        this.maxSpeedText = maxSpeedText;
        this.maxSpeedItem = maxSpeedItem;
        this.totalMileageText = totalMileageText;
        this.mileageItem = mileageItem;
        this.moveModeChoice = moveModeChoice;
    }
}
