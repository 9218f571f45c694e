/*
 * Keeps a bottom sheet dialog open at full height by sending its behavior back to the expanded
 * state whenever a drag begins.
 */
package app.rating;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
   public final BottomSheetDialog dialog;

   public SheetStateCallback(BottomSheetDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onSlide(View view, float slideOffset) {
   }

   @Override
   public final void onStateChanged(View view, int newState) {
      // Expand the sheet again as soon as the user starts dragging it
      if (1 == newState) {
         // State 1 is BottomSheetBehavior.STATE_DRAGGING; every other state passes through
         // unchanged.
         BottomSheetDialog sheetDialog = this.dialog;
         BottomSheetBehavior behavior = sheetDialog.getBehavior();
         behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      }

   }
}
