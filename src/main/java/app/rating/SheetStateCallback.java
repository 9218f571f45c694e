package app.rating;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Only reacts to a drag start, pushing the sheet back to expanded. In BottomSheetBehavior, state 1
 * is dragging and 3 is expanded.
 */
public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
   public final BottomSheetDialog dialog;

   public SheetStateCallback(BottomSheetDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void b(View view) {
   }

   @Override
   public final void c(View view, int newState) {
      // Expand the sheet again as soon as the user starts dragging it
      if (1 == newState) {
         BottomSheetDialog sheetDialog = this.dialog;
         if (sheetDialog.t == null) {
            sheetDialog.f();
         }

         BottomSheetBehavior behavior = sheetDialog.t;
         behavior.I(3);
      }

   }
}
