/*
 * Deferred action chosen by a type code: 0 calls the SideSheetBehavior's z with its current sheet
 * view and targetState, and any other code passes targetState to b on a U.f_2.c_2 target.
 */
package app.sidesheet;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetRunnable implements Runnable {

    public final int type;
    public final Object target;

    public final int targetState;

    public SideSheetRunnable(Object target, int targetState, int type) {
        this.type = type;
        this.target = target;
        this.targetState = targetState;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    SideSheetBehavior sideSheet = (SideSheetBehavior) target;
                    View sheet = (View) sideSheet.D.get();
                    // If D no longer yields a view by the time this runs, nothing happens.
                    if (sheet != null) {
                        sideSheet.z(sheet, targetState, false);
                    }
                    return;
                }
            default:
                ((U.f_2.c_2) target).b(targetState);
                return;
        }
    }
}
