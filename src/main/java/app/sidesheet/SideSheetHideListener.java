/*
 * Callback that ignores the view given to a(), calls the side sheet behavior's w with the state
 * fixed at construction, and always returns true.
 */
package app.sidesheet;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetHideListener implements g0.i_2 {

    public final int state;
    public final SideSheetBehavior sideSheet;

    public SideSheetHideListener(SideSheetBehavior sideSheet, int desiredState) {
        this.sideSheet = sideSheet;
        this.state = desiredState;
    }

    @Override
    public final boolean a(View sheet) {
        sideSheet.w(state);
        return true;
    }
}
