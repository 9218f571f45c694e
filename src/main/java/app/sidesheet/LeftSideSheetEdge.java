/*
 * Supplies the SideSheetEdge calculations for a sheet attached to the left edge of its parent,
 * reading the owning SideSheetBehavior's A, B, C, y and z fields. Positions run along x from a
 * negative minimum of -z - C up to a maximum clamped at zero, and drag fractions, halfway tests
 * and settle decisions are all derived from that span.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Implementation of {@link SideSheetEdge} for a left-attached sheet. */
public final class LeftSideSheetEdge extends SideSheetEdge {

    public final SideSheetBehavior<? extends View> sheet;

    public LeftSideSheetEdge(SideSheetBehavior<? extends View> sheet) {
    this.sheet = sheet;
    }

    @Override
    public final int getParentEdge(CoordinatorLayout parent) {
        return parent.getLeft();
    }

    @Override
    public final int getInnerMargin(MarginLayoutParams marginParams) {
        return marginParams.leftMargin;
    }

    @Override
    public final int getStartMargin(MarginLayoutParams marginParams) {
        return marginParams.leftMargin;
    }

    @Override
    public final int getSettledPosition() {
        return sheet.C;
    }

    @Override
    public final int getHiddenPosition() {
        return -sheet.z;
    }

    @Override
    public final int getSwipeDirection() {
        return 1;
    }

    @Override
    public final int getMaxPosition() {
        // Clamped so a negative sum of B and C never gives a maximum below zero.
        return Math.max(0, sheet.B + sheet.C);
    }

    @Override
    public final int getMinPosition() {
        return -sheet.z - sheet.C;
    }

    @Override
    public final <V extends View> int getViewOffset(V sheet) {
        return sheet.getRight() + this.sheet.C;
    }

    @Override
    public final boolean isSwipeInDirection(float velocityX) {
        return velocityX > 0;
    }

    @Override
    public final boolean isPastHalfway(View sheet) {
        // Compares the right edge against half the span; e.g. min -300 and max 0 give a threshold
        // of 150.
        return sheet.getRight() < (getMaxPosition() - getMinPosition()) / 2;
    }

    @Override
    public final boolean isFlingDetected(float xvel, float yvel) {
        // A fling needs mostly horizontal motion whose speed magnitude exceeds 500, in either
        // direction.
        return Math.abs(xvel) > Math.abs(yvel) && Math.abs(xvel) > 500;
    }

    @Override
    public final boolean shouldSettleDown(View sheet, float vel) {
            // Projects the left edge by the velocity scaled by sheet.y and reports true once the
            // magnitude passes 0.5.
            return Math.abs(vel * this.sheet.y + sheet.getLeft()) > 0.5F;
    }

    @Override
    public final void setMargin(MarginLayoutParams dest, int value) {
        dest.leftMargin = value;
    }

    @Override
    public final void setMarginOnDrag(MarginLayoutParams dest, int left, int desiredMargin) {
        // The margin changes only while left is at or below sheet.A; otherwise dest keeps its
        // value.
        if (left <= sheet.A) {
            dest.leftMargin = desiredMargin;
        }
    }

    @Override
    public final float calculateFraction(int l) {
        float minPosition = getMinPosition();
        // Maps l linearly from min to max onto 0 to 1; e.g. min -300, max 0 and l -150 give 0.5.
        // If max equals min the float division yields NaN or infinity.
        return (l - minPosition) / (getMaxPosition() - minPosition);
    }
}
