/*
 * Supplies the SideSheetEdge calculations for a sheet attached to the right edge of its parent,
 * using the owning SideSheetBehavior's A, C, y and z fields. Here the minimum position sheet.A is
 * numerically the larger bound and getMaxPosition the smaller, so fractions and halfway tests
 * count from A downward, and the hidden position is reported as that max.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Implementation of {@link SideSheetEdge} for a right-attached sheet. */
public final class RightSideSheetEdge extends SideSheetEdge {

    public final SideSheetBehavior<? extends View> sheet;

    public RightSideSheetEdge(SideSheetBehavior<? extends View> sheet) {
        this.sheet = sheet;
    }

    @Override
    public final int getParentEdge(CoordinatorLayout parent) {
        return parent.getRight();
    }

    @Override
    public final int getInnerMargin(MarginLayoutParams marginParams) {
        return marginParams.rightMargin;
    }

    @Override
    public final int getStartMargin(MarginLayoutParams marginParams) {
        return marginParams.rightMargin;
    }

    @Override
    public final int getSettledPosition() {
        return sheet.A;
    }

    @Override
    public final int getHiddenPosition() {
        return getMaxPosition();
    }

    @Override
    public final int getSwipeDirection() {
        return 0;
    }

    @Override
    public final int getMaxPosition() {
            // E.g. A 1080, z 300 and C 16 give 764; a negative result is clamped to 0.
            return Math.max(0, sheet.A - sheet.z - sheet.C);
    }

    @Override
    public final int getMinPosition() {
        return sheet.A;
    }

    @Override
    public final <V extends View> int getViewOffset(V sheet) {
        return sheet.getLeft() - this.sheet.C;
    }

    @Override
    public final boolean isSwipeInDirection(float velocityX) {
        return velocityX < 0;
    }

    @Override
    public final boolean isPastHalfway(View sheet) {
        // With min 1080 and max 764 the midpoint is 922, so a left edge beyond 922 counts as past
        // halfway.
        return sheet.getLeft() > (getMinPosition() + getMaxPosition()) / 2;
    }

    @Override
    public final boolean isFlingDetected(float xvel, float yvel) {
        return Math.abs(xvel) > Math.abs(yvel) && Math.abs(xvel) > 500;
    }

    @Override
    public final boolean shouldSettleDown(View sheet, float vel) {
            // Projects the right edge by the velocity scaled by sheet.y and reports true once the
            // magnitude passes 0.5.
            return Math.abs(vel * this.sheet.y + sheet.getRight()) > 0.5F;
    }

    @Override
    public final void setMargin(MarginLayoutParams dest, int value) {
        dest.rightMargin = value;
    }

    @Override
    public final void setMarginOnDrag(MarginLayoutParams dest, int left, int desiredMargin) {
        if (left <= sheet.A) {
            // The margin is the distance from left to sheet.A; e.g. A 1080 and left 900 give 180.
            dest.rightMargin = sheet.A - left;
        }
    }

    @Override
    public final float calculateFraction(int l) {
        float marginPositionDelta = sheet.A;
        // Runs from 0 at l = A to 1 at l = max; e.g. A 1080, max 764 and l 922 give 158 / 316 =
        // 0.5.
        return (marginPositionDelta - l) / (marginPositionDelta - getMaxPosition());
    }
}
