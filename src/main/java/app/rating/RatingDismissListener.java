/*
 * Reports how the rating sheet ended once it is dismissed. It logs four analytics events built
 * from the star count and the action name. It then resumes the waiting continuation with whether
 * the rating was submitted, and clears the submitted flag on the dialog.
 */
package app.rating;

import android.content.DialogInterface;

import app.rate.RateEventLogger;
import app.rate.RateHelper;
import app.util.Analytics;

import java.util.Arrays;
import java.util.Locale;

public final class RatingDismissListener implements DialogInterface.OnDismissListener {
   public final RatingDialog dialog;
   public final RateEventLogger starData;

   public RatingDismissListener(RatingDialog dialog, RateEventLogger starData) {
      this.dialog = dialog;
      this.starData = starData;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      RatingDialogBase dialog = this.dialog;
      RateEventLogger starData = this.starData;
      int rating = dialog.starRating;
      boolean submitted = dialog.ratingSubmitted;
      Boolean result = submitted;
      // An unsubmitted dialog is reported as zero stars
      if (!submitted) {
         rating = 0;
      }

      // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale. For a submitted
      // four-star rating with action name A, the events are star_4_A_first, rate/star_4_A,
      // rate/star_4 and star_4_first; a dismissal without submitting uses 0 in place of 4.
      Locale locale = Locale.ENGLISH;
      Object[] args = new Object[2];
      args[0] = rating;
      RateHelper helper = starData.helper;
      int action = starData.action;
      args[1] = RateHelper.toActionName(helper, action);
      Analytics.logEvent(String.format(locale, "star_%d_%s_first", Arrays.copyOf(args, 2)));
      Analytics.logCategoryEvent("rate", String.format(locale, "star_%d_%s", Arrays.copyOf(new Object[]{rating, RateHelper.toActionName(helper, action)}, 2)));
      Analytics.logCategoryEvent("rate", String.format(locale, "star_%d", Arrays.copyOf(new Object[]{rating}, 1)));
      Analytics.logEvent(String.format(locale, "star_%d_first", Arrays.copyOf(new Object[]{rating}, 1)));
      starData.continuation.resumeWith(result);
      // This runs after resuming, so a later dismissal reports unsubmitted unless the flag is set
      // again first.
      dialog.ratingSubmitted = false;
   }
}
