/*
 * Holds the rating sheet's views and current star count, and turns star taps into display updates.
 * StarClickListener sets starRating and the checked marks of the five stars, then calls
 * updateViews. updateViews reports the choice to resultCallback as a zero-based index and swaps
 * the title, subtitle, button text and icon to match. animateIconChange performs the icon swap
 * with a shrink-and-grow animation. The view fields must be filled before any tap arrives, and
 * resultCallback must be set before a rating from one to five is shown.
 */
package app.rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.StarCheckView;

import app.rate.RateEventLogger;
import app.rate.config.RateSettings;
import app.rate.state.RatingState;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Locale;

public abstract class RatingDialogBase {
   public TextView accentLabel;
   public LinearLayout actionsLayout;
   public LottieAnimationView animationView;
   public BottomSheetDialog dialog;
   public FrameLayout frameView;
   public View headerView;
   public ViewGroup hintContainer;
   public ImageView iconView;
   public StarCheckView starFive;
   public StarCheckView starFour;
   public TextView subtitleView;
   public StarCheckView starThree;
   /**
    * Receives rating minus one from updateViews each time a rating from one to five is displayed.
    */
   public RatingState resultCallback;
   /**
    * RatingDismissListener reads this flag and then clears it; a dismissal without it is reported
    * as zero stars.
    */
   public boolean ratingSubmitted;
   public StarCheckView starOne;
   /**
    * Current rating, from 0 (none) to 5. StarClickListener changes it; updateViews and
    * RatingDismissListener read it.
    */
   public int starRating;
   public StarCheckView starTwo;
   public TextView submitButton;
   public TextView titleView;

   /**
    * Returns true when the country is ID in any case; otherwise it checks whether the language
    * code starts with id or with in, the current and legacy Java codes. For example, en_ID is true
    * through the country, in_US is true through the language, and en_US is false. A null locale,
    * or an exception while reading the locale, gives false.
    */
   public static boolean isIndonesianLocale(Locale locale) {
      if (locale != null) {
         try {
            String country = locale.getCountry();
            String language = locale.getLanguage();
            if (!TextUtils.isEmpty(country) && country.equalsIgnoreCase("ID")) {
               return true;
            }

            if (!TextUtils.isEmpty(language)) {
               return language.toLowerCase().startsWith("id") || language.toLowerCase().startsWith("in");
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return false;
   }

   /**
    * Does nothing when no icon view is bound. The image changes only after the 120 ms shrink to 20
    * percent scale and alpha has finished, so the swap happens while the icon is small.
    */
   public final void animateIconChange(final int iconRes) {
      ImageView icon = this.iconView;
      if (icon != null) {
         // Shrink the icon, swap the image, then grow it back
         icon.animate().scaleX(0.2F).scaleY(0.2F).alpha(0.2F).setDuration(120L).setListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
               RatingDialogBase owner = RatingDialogBase.this;
               super.onAnimationEnd(animator);

               try {
                  owner.iconView.setImageResource(iconRes);
                  // The listener is cleared because a ViewPropertyAnimator keeps its listener for
                  // later animations. Without this, the grow phase's end would rerun this handler
                  // and start the cycle again.
                  owner.iconView.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(120L).setListener(null);
               } catch (Exception e) {
                  e.printStackTrace();
               }

            }
         });
      }
   }

   /**
    * Rebuilds the text and controls from starRating. Ratings 1 to 5 each report rating minus one
    * to resultCallback and start from shared default resources, which some cases override. For
    * example, four stars reports 3, changes the icon, title and subtitle and keeps the default
    * button text; five stars also swaps the button text.
    */
   public final void updateViews(Context context, RateSettings settings, RateEventLogger eventLogger) {
      int iconRes = 2131165897;
      if (this.starRating != 0) {
         this.animationView.setVisibility(8);
         this.iconView.setVisibility(0);
         // These defaults are used unchanged by rating 1, and by rating 2 apart from its icon. Any
         // other non-zero value reports nothing and uses its own title and subtitle.
         int subtitleRes = 2131886544;
         int titleRes = 2131886548;
         int buttonRes = 2131886542;
         switch(this.starRating) {
         case 1:
            this.resultCallback.onRatingSelected(0);
            break;
         case 2:
            this.resultCallback.onRatingSelected(1);
            iconRes = 2131165898;
            break;
         case 3:
            this.resultCallback.onRatingSelected(2);
            iconRes = 2131165899;
            titleRes = 2131886242;
            subtitleRes = 2131886241;
            break;
         case 4:
            this.resultCallback.onRatingSelected(3);
            iconRes = 2131165900;
            titleRes = 2131886167;
            subtitleRes = 2131886272;
            break;
         case 5:
            this.resultCallback.onRatingSelected(4);
            iconRes = 2131165901;
            buttonRes = 2131886545;
            titleRes = 2131886543;
            subtitleRes = 2131886251;
            break;
         default:
            titleRes = 2131886549;
            subtitleRes = 2131886272;
         }

         this.animateIconChange(iconRes);
         this.titleView.setText(titleRes);
         this.subtitleView.setText(subtitleRes);
         this.submitButton.setText(buttonRes);
         this.submitButton.setEnabled(true);
         this.submitButton.setAlpha(1.0F);
         this.actionsLayout.setAlpha(1.0F);
         // At five stars the hint container becomes INVISIBLE (4), which hides it but keeps its
         // space. Every lower rating makes it VISIBLE.
         if (this.starRating == 5) {
            this.hintContainer.setVisibility(4);
         } else {
            this.hintContainer.setVisibility(0);
         }
      } else {
         // The rating is back at zero, for example after unchecking the only checked star. The
         // default icon returns and the controls go back to the same disabled, half-transparent
         // state that show sets up.
         this.animateIconChange(2131165897);
         this.submitButton.setEnabled(false);
         this.submitButton.setAlpha(0.5F);
         this.actionsLayout.setAlpha(0.5F);
         this.animationView.setVisibility(0);
         this.iconView.setVisibility(8);
         this.titleView.setText(context.getString(2131886595, settings.titleArgument));
         this.subtitleView.setText(2131886546);
      }

   }

   /**
    * Maps a tap on one of the five star views to a new rating and checked marks. Tapping the star
    * whose position equals the current rating lowers the rating by one and unchecks only that
    * star. The stars below it stay checked from the earlier tap. Tapping any other star sets the
    * rating to that star's position and checks exactly that many stars.
    */
   public final class StarClickListener implements View.OnClickListener {
      public final RatingDialog owner;
      public final RateSettings options;
      /**
       * Passed unchanged to updateViews on each tap.
       */
      public final RateEventLogger starData;

      public StarClickListener(RatingDialog owner, RateSettings options, RateEventLogger starData) {
         this.owner = owner;
         this.options = options;
         this.starData = starData;
      }

      @Override
      public final void onClick(View view) {
         int id = view.getId();
         RateSettings options = this.options;
         boolean reverseStars = options.reverseStars;
         RateEventLogger starData = this.starData;
         RatingDialogBase owner = this.owner;
         // This is the same test RatingDialog.show uses to choose the layout, so the counting
         // direction matches the inflated layout.
         if (reverseStars && !options.keepStarOrder) {
            // Reversed layout: stars are counted from the last view
            StarCheckView firstStar = owner.starOne;
            // Both branches apply this step to the five-star position (starOne here, starFive
            // below) before any rating change. It copies q into p while holding that view's lock,
            // then requests a redraw with postInvalidate.
            synchronized(firstStar) {
               firstStar.p = firstStar.q;
               firstStar.postInvalidate();
            }

            // Here starOne stands for five stars. From rating 3, a tap gives 5 with every star
            // checked; a second tap gives 4 and unchecks only starOne.
            if (id == 2131297150) {
               if (owner.starRating == 5) {
                  owner.starRating = 4;
                  owner.starOne.setCheck(false);
               } else {
                  owner.starRating = 5;
                  owner.starOne.setCheck(true);
                  owner.starTwo.setCheck(true);
                  owner.starThree.setCheck(true);
                  owner.starFour.setCheck(true);
                  owner.starFive.setCheck(true);
               }

               owner.updateViews(view.getContext(), options, starData);
            } else if (id == 2131297151) {
               if (owner.starRating == 4) {
                  owner.starRating = 3;
                  owner.starTwo.setCheck(false);
               } else {
                  owner.starRating = 4;
                  owner.starOne.setCheck(false);
                  owner.starTwo.setCheck(true);
                  owner.starThree.setCheck(true);
                  owner.starFour.setCheck(true);
                  owner.starFive.setCheck(true);
               }

               owner.updateViews(view.getContext(), options, starData);
            } else if (id == 2131297152) {
               if (owner.starRating == 3) {
                  owner.starRating = 2;
                  owner.starThree.setCheck(false);
               } else {
                  owner.starRating = 3;
                  owner.starOne.setCheck(false);
                  owner.starTwo.setCheck(false);
                  owner.starThree.setCheck(true);
                  owner.starFour.setCheck(true);
                  owner.starFive.setCheck(true);
               }

               owner.updateViews(view.getContext(), options, starData);
            } else if (id == 2131297153) {
               if (owner.starRating == 2) {
                  owner.starRating = 1;
                  owner.starFour.setCheck(false);
               } else {
                  owner.starRating = 2;
                  owner.starOne.setCheck(false);
                  owner.starTwo.setCheck(false);
                  owner.starThree.setCheck(false);
                  owner.starFour.setCheck(true);
                  owner.starFive.setCheck(true);
               }

               owner.updateViews(view.getContext(), options, starData);
            } else if (id == 2131297154) {
               // starFive is the one-star position here; tapping it at rating 1 clears the rating
               // to 0, which updateViews shows as the unrated state.
               if (owner.starRating == 1) {
                  owner.starRating = 0;
                  owner.starFive.setCheck(false);
               } else {
                  owner.starRating = 1;
                  owner.starOne.setCheck(false);
                  owner.starTwo.setCheck(false);
                  owner.starThree.setCheck(false);
                  owner.starFour.setCheck(false);
                  owner.starFive.setCheck(true);
               }

               owner.updateViews(view.getContext(), options, starData);
            }
         } else {
            // Normal order: starOne counts as one star and starFive as five, mirroring the
            // reversed branch.
            StarCheckView lastStar = owner.starFive;
            synchronized(lastStar) {
               lastStar.p = lastStar.q;
               lastStar.postInvalidate();
            }

            if (id == 2131297150) {
               // For example, from rating 4 a tap on starOne gives 1 with only starOne checked,
               // and a second tap gives 0.
               if (owner.starRating == 1) {
                  owner.starRating = 0;
                  owner.starOne.setCheck(false);
               } else {
                  owner.starRating = 1;
                  owner.starOne.setCheck(true);
                  owner.starTwo.setCheck(false);
                  owner.starThree.setCheck(false);
                  owner.starFour.setCheck(false);
                  owner.starFive.setCheck(false);
               }

               owner.updateViews(view.getContext(), options, starData);
            } else if (id == 2131297151) {
               if (owner.starRating == 2) {
                  owner.starRating = 1;
                  owner.starTwo.setCheck(false);
               } else {
                  owner.starRating = 2;
                  owner.starOne.setCheck(true);
                  owner.starTwo.setCheck(true);
                  owner.starThree.setCheck(false);
                  owner.starFour.setCheck(false);
                  owner.starFive.setCheck(false);
               }

               owner.updateViews(view.getContext(), options, starData);
            } else if (id == 2131297152) {
               if (owner.starRating == 3) {
                  owner.starRating = 2;
                  owner.starThree.setCheck(false);
               } else {
                  owner.starRating = 3;
                  owner.starOne.setCheck(true);
                  owner.starTwo.setCheck(true);
                  owner.starThree.setCheck(true);
                  owner.starFour.setCheck(false);
                  owner.starFive.setCheck(false);
               }

               owner.updateViews(view.getContext(), options, starData);
            } else if (id == 2131297153) {
               if (owner.starRating == 4) {
                  owner.starRating = 3;
                  owner.starFour.setCheck(false);
               } else {
                  owner.starRating = 4;
                  owner.starOne.setCheck(true);
                  owner.starTwo.setCheck(true);
                  owner.starThree.setCheck(true);
                  owner.starFour.setCheck(true);
                  owner.starFive.setCheck(false);
               }

               owner.updateViews(view.getContext(), options, starData);
            } else if (id == 2131297154) {
               if (owner.starRating == 5) {
                  owner.starRating = 4;
                  owner.starFive.setCheck(false);
               } else {
                  owner.starRating = 5;
                  owner.starOne.setCheck(true);
                  owner.starTwo.setCheck(true);
                  owner.starThree.setCheck(true);
                  owner.starFour.setCheck(true);
                  owner.starFive.setCheck(true);
               }

               owner.updateViews(view.getContext(), options, starData);
            }
         }
      }
   }
}
