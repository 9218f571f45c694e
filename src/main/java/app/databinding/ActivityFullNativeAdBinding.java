package app.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.Binding;

/**
 * Binding of layout/activity_full_native_ad.xml (the guide's full-screen native ad page), written
 * by hand: the root, the ad's container and the close image. FullNativeAdFragment looks the views
 * up itself (it also checks the loading and error animations) and builds this.
 */
public final class ActivityFullNativeAdBinding implements Binding {
    public final ConstraintLayout root;
    public final ConstraintLayout contentLayout;
    public final AppCompatImageView image;

    public ActivityFullNativeAdBinding(ConstraintLayout root, ConstraintLayout contentLayout, AppCompatImageView image) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.image = image;
    }
}
