/*
 * Closes the given bottom sheet dialog on any click of the view it listens to, and does nothing if
 * that dialog is null or not showing.
 */
package app.rating;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissOnClickListener implements View.OnClickListener {
   public final BottomSheetDialog dialog;

   public DismissOnClickListener(BottomSheetDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      BottomSheetDialog sheetDialog = this.dialog;
      if (sheetDialog != null && sheetDialog.isShowing()) {
         sheetDialog.dismiss();
      }

   }
}
