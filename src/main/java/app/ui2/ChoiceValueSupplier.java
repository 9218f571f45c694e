/*
 * Kotlin Function0 whose result depends only on the mode fixed at construction.
 */
package app.ui2;

import speedometer.gpsspeedometer.gps.odometer.speed.view.SingleChoiceView;

public final class ChoiceValueSupplier implements kotlin.jvm.functions.Function0 {
    /**
     * Any int is accepted, and only 0 is treated differently, so 1 and -5 both give Unit.
     */
    public final int mode;

    public ChoiceValueSupplier(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke() {
        // Mode 0 yields FALSE; every other mode yields Unit.
        switch (this.mode) {
            case 0:
                int i = SingleChoiceView.DEFAULT_INDEX;
                return Boolean.FALSE;
            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
