/*
 * Holds a root ConstraintLayout, an inner content layout and an image view. The constructor stores
 * them as given, in the order root, content, image, with no lookup or null check.
 */
package app.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.Binding;

public final class ImageCardBinding implements Binding {
    public final ConstraintLayout contentLayout;
    public final AppCompatImageView image;
    public final ConstraintLayout rootView;

    public ImageCardBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, AppCompatImageView appCompatImageView) {
        this.rootView = constraintLayout;
        this.contentLayout = constraintLayout2;
        this.image = appCompatImageView;
    }
}
