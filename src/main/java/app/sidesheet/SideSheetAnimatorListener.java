/*
 * Per-frame listener for a ValueAnimator: on each update it passes the animated fraction, the
 * stored margin and zero to c4.a_2.c, writes the result as the margin through the behavior's
 * current SideSheetEdge, and requests a layout so the change is shown.
 */
package app.sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior sideSheet;
    public final MarginLayoutParams marginLayoutParams;
    public final int margin;
    public final View sheet;

    public SideSheetAnimatorListener(
            SideSheetBehavior sideSheet,
            MarginLayoutParams marginLayoutParams,
            int targetMargin,
            View sheet) {
        this.sideSheet = sideSheet;
        this.marginLayoutParams = marginLayoutParams;
        this.margin = targetMargin;
        this.sheet = sheet;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The edge is read from the behavior on every frame rather than stored, so a change of
        // edge takes effect mid-animation.
        SideSheetEdge sheetEdge = sideSheet.o;
        sheetEdge.setMargin(
                marginLayoutParams, c4.a_2.c(animation.getAnimatedFraction(), margin, 0));
        sheet.requestLayout();
    }
}
