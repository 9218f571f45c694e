/*
 * Holds a digital mileage view and a text mileage view. The constructor takes a MileageView as its
 * first argument but stores only the other two arguments.
 */
package app.databinding;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.view.MileageDigitalView;
import speedometer.gpsspeedometer.gps.odometer.speed.view.MileageView;
import speedometer.gpsspeedometer.gps.odometer.speed.view.NoPaddingTextView;

public final class MileageBinding implements Binding {
    public final MileageDigitalView digitalMileage;
    public final NoPaddingTextView textMileage;

    public MileageBinding(MileageView mileageView, MileageDigitalView mileageDigitalView, NoPaddingTextView noPaddingTextView) {
        this.digitalMileage = mileageDigitalView;
        this.textMileage = noPaddingTextView;
    }
}
