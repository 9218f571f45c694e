package app.sidesheet;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Utility class representing different edges for side sheets. It contains a collection of methods
 * that allows respective implementations to dynamically react to swipes, fling and general
 * positioning of side sheets based on the attached side.
 */
public abstract class SideSheetEdge {

    public abstract int getParentEdge(CoordinatorLayout parent);

    public abstract int getInnerMargin(MarginLayoutParams marginParams);

    public abstract int getStartMargin(MarginLayoutParams marginParams);

    public abstract int getSettledPosition();

    public abstract int getHiddenPosition();

    public abstract int getSwipeDirection();

    public abstract int getMaxPosition();

    public abstract int getMinPosition();

    public abstract <V extends View> int getViewOffset(V sheet);

    public abstract boolean isSwipeInDirection(float velocityX);

    public abstract boolean isPastHalfway(View sheet);

    public abstract boolean isFlingDetected(float xvel, float yvel);

    public abstract boolean shouldSettleDown(View sheet, float vel);

    public abstract void setMargin(MarginLayoutParams dest, int value);

    public abstract void setMarginOnDrag(MarginLayoutParams dest, int left, int desiredMargin);

    public abstract float calculateFraction(int l);

}
