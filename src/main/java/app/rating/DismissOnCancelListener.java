/*
 * Dismisses the dialog passed to onCancel each time that dialog is cancelled.
 */
package app.rating;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      dialogInterface.dismiss();
   }
}
