package app.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.Binding;

/**
 * Binding of the third guide page (layout fragment_guide3), built by Guide3Fragment2.Guide3Binder,
 * which checks every required view; only these are kept.
 */
public final class FragmentGuide3Binding implements Binding {
    public final ConstraintLayout rootView;
    /** The bottom area with the continue button. */
    public final ContainerLayoutBinding footer;
    public final ConstraintLayout contentGroup;
    public final AppCompatImageView guideImage;
    /** The view whose bottom margin lifts the content above the footer. */
    public final View bottomSpace;
    /** The space the illustration is sized by. */
    public final Space previewImage;
    public final TextView descriptionText;

    public FragmentGuide3Binding(ConstraintLayout rootView, ContainerLayoutBinding footer,
            ConstraintLayout contentGroup, AppCompatImageView guideImage, View bottomSpace,
            Space previewImage, TextView descriptionText) {
        this.rootView = rootView;
        this.footer = footer;
        this.contentGroup = contentGroup;
        this.guideImage = guideImage;
        this.bottomSpace = bottomSpace;
        this.previewImage = previewImage;
        this.descriptionText = descriptionText;
    }
}
