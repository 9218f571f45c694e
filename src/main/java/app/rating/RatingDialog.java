/*
 * Builds and shows the star-rating bottom sheet. It picks one of two layouts by star order and
 * binds the view fields inherited from RatingDialogBase. It then sets the unrated look and wires
 * one StarClickListener to all five stars. Finally it shows the dialog, expands it and sizes its
 * width. Later star taps change the same fields through updateViews, so the sheet's display is
 * driven by whichever object last ran show.
 */
package app.rating;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.StarCheckView;

import app.core.LoadRunnable;
import androidx.core.graphics.ColorUtils;
import app.rate.RateEventLogger;
import app.rate.config.RateSettings;
import app.rate.state.RatingState;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public final class RatingDialog extends RatingDialogBase {
   /**
    * Each call overwrites this object's view fields, so one instance tracks only the most recently
    * shown sheet. The returned dialog is already visible.
    */
   public final BottomSheetDialog show(Context context, RateSettings settings, RatingState ratingState, RateEventLogger eventLogger) {
      BottomSheetDialog sheetDialog = new BottomSheetDialog(context, 0);
      // The sheet opens fully (no half-collapsed stop) and is pushed back up when dragged.
      BottomSheetBehavior behavior = sheetDialog.getBehavior();
      behavior.setSkipCollapsed(true);
      BottomSheetBehavior callbackBehavior = sheetDialog.getBehavior();
      SheetStateCallback stateCallback = new SheetStateCallback(sheetDialog);
      callbackBehavior.addBottomSheetCallback(stateCallback);

      View contentView;
      // The alternative layout is chosen only when reverseStars is set and keepStarOrder is not.
      // StarClickListener applies this same test to pick its counting direction, so the layout and
      // the counting agree.
      if (settings.reverseStars && !settings.keepStarOrder) {
         contentView = LayoutInflater.from(context).inflate(2131493038, null);
      } else {
         contentView = LayoutInflater.from(context).inflate(2131493037, null);
      }

      RelativeLayout container = (RelativeLayout)contentView.findViewById(2131296947);
      // With outside-touch cancel on, a tap on the root view dismisses the sheet. The container is
      // made clickable so that taps inside it are consumed and do not reach the root's listener.
      if (settings.cancelOnOutsideTouch) {
         sheetDialog.setCanceledOnTouchOutside(true);
         contentView.setOnClickListener(new DismissOnClickListener(sheetDialog));
         container.setClickable(true);
      }

      ViewGroup contentGroup = (ViewGroup)contentView.findViewById(2131296716);
      this.iconView = (ImageView)contentView.findViewById(2131297145);
      this.actionsLayout = (LinearLayout)contentView.findViewById(2131296896);
      this.submitButton = (TextView)contentView.findViewById(2131296895);
      this.titleView = (TextView)contentView.findViewById(2131297149);
      this.subtitleView = (TextView)contentView.findViewById(2131297148);
      this.animationView = (LottieAnimationView)contentView.findViewById(2131297146);
      this.accentLabel = (TextView)contentView.findViewById(2131297387);
      this.headerView = contentView.findViewById(2131297424);
      this.frameView = (FrameLayout)contentView.findViewById(2131296750);
      this.hintContainer = (ViewGroup)contentView.findViewById(2131297147);
      // An alpha of 26 out of 255 gives the label and header backgrounds about a ten percent tint
      // of the accent colour, while the label text and the frame use the colour at full strength.
      this.accentLabel.getBackground().setTint(ColorUtils.setAlphaComponent(settings.accentColor, 26));
      this.accentLabel.setTextColor(settings.accentColor);
      this.headerView.getBackground().setTint(ColorUtils.setAlphaComponent(settings.accentColor, 26));
      this.frameView.setBackgroundTintList(ColorStateList.valueOf(settings.accentColor));
      // Sets the initial unrated state: the looping animation (repeat count -1) shows instead of
      // the icon, since 0 is VISIBLE and 8 is GONE. The submit controls stay disabled and half
      // transparent until a star is chosen. updateViews restores this state when the rating
      // returns to zero.
      this.animationView.setVisibility(0);
      this.animationView.setRepeatCount(-1);
      this.animationView.playAnimation();
      this.iconView.setVisibility(8);
      this.iconView.setImageResource(2131165897);
      this.titleView.setText(context.getString(2131886595, settings.titleArgument));
      this.subtitleView.setText(2131886546);
      this.submitButton.setEnabled(false);
      this.submitButton.setAlpha(0.5F);
      this.actionsLayout.setAlpha(0.5F);
      this.submitButton.setText(context.getString(2131886542).toUpperCase());
      // In the alternative layout, StarClickListener treats starFive as the one-star position and
      // starOne as five.
      this.starOne = (StarCheckView)contentView.findViewById(2131297150);
      this.starTwo = (StarCheckView)contentView.findViewById(2131297151);
      this.starThree = (StarCheckView)contentView.findViewById(2131297152);
      this.starFour = (StarCheckView)contentView.findViewById(2131297153);
      this.starFive = (StarCheckView)contentView.findViewById(2131297154);
      // A single listener serves all five stars and tells them apart by view id.
      RatingDialogBase.StarClickListener clickListener = new RatingDialogBase.StarClickListener(this, settings, eventLogger);
      this.starOne.setOnClickListener(clickListener);
      this.starTwo.setOnClickListener(clickListener);
      this.starThree.setOnClickListener(clickListener);
      this.starFour.setOnClickListener(clickListener);
      this.starFive.setOnClickListener(clickListener);
      sheetDialog.setContentView(contentView);
      sheetDialog.show();
      // The design_bottom_sheet lookup comes after setContentView and show. If that frame is not
      // found, no expansion or width change is applied.
      View bottomSheet = sheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
      if (bottomSheet != null) {
         BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
         // Both sides come from the default display. For example, 1080 by 2340 in portrait gives a
         // width of 1080, and 2340 by 1080 in landscape also gives 1080.
         WindowManager windowManager = (WindowManager)context.getSystemService("window");
         DisplayMetrics metrics = new DisplayMetrics();
         windowManager.getDefaultDisplay().getMetrics(metrics);
         int widthPixels = metrics.widthPixels;
         WindowManager heightWindowManager = (WindowManager)context.getSystemService("window");
         DisplayMetrics heightMetrics = new DisplayMetrics();
         heightWindowManager.getDefaultDisplay().getMetrics(heightMetrics);
         int heightPixels = heightMetrics.heightPixels;
         ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
         // The sheet is never wider than the shorter screen side
         if (widthPixels <= heightPixels) {
            heightPixels = widthPixels;
         }

         params.width = heightPixels;
      }

      // Schedules a LoadRunnable, built from the rating state and the value 3, to run on the
      // content view's queue 1200 ms after showing.
      contentView.postDelayed(new LoadRunnable(ratingState, 3), 1200L);
      return sheetDialog;
   }
}
