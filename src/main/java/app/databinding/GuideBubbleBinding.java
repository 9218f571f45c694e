/*
 * Holds the views of a guide bubble as fields, so callers reach each child without looking it up
 * again; every field is set once in the constructor and never changes.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.view.GuideBubbleView;

/**
 * Views of layout view_guide_bubble, merged into a GuideBubbleView; built by LazyViewAction kind 0
 * once it has checked that every required child exists.
 */
public final class GuideBubbleBinding implements Binding {
    /**
     * Kept private and handed out only through getRoot, unlike the public child fields.
     */
    private final GuideBubbleView rootView;
    public final ImageView bgStarLeft;
    public final ImageView bgStarRight;
    public final TextView tvContent;
    public final TextView tvTitle;
    public final Guideline guideScreen;
    public final Guideline guideText;

    /**
     * Stores the views exactly as given and checks none of them, so a null argument ends up in its
     * field.
     */
    public GuideBubbleBinding(GuideBubbleView rootView, ImageView bgStarLeft, ImageView bgStarRight,
                              TextView tvContent, TextView tvTitle, Guideline guideScreen, Guideline guideText) {
        this.rootView = rootView;
        this.bgStarLeft = bgStarLeft;
        this.bgStarRight = bgStarRight;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.guideScreen = guideScreen;
        this.guideText = guideText;
    }

    /**
     * Returns the GuideBubbleView that holds the child views.
     */
    public GuideBubbleView getRoot() {
        return rootView;
    }
}
