/*
 * Binds one image_item row: a ConstraintLayout root holding an overlay view, a delete icon, and an
 * ImageFilterView for the picture. inflate inflates without attaching, optionally adds the root to
 * the parent, and then calls bind, which requires all three views.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import speedometer.gpsspeedometer.gps.odometer.speed.R;

/** View binding for layout/image_item.xml (one attached image of the feedback screen), written by hand. */
public final class ImageItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /** Dark layer over a picture, under the delete icon. */
    public final View overlay;
    public final ImageView deleteIcon;
    public final ImageFilterView image;

    public ImageItemBinding(ConstraintLayout rootView, View overlay, ImageView deleteIcon, ImageFilterView image) {
        this.rootView = rootView;
        this.overlay = overlay;
        this.deleteIcon = deleteIcon;
        this.image = image;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * There is no one-argument overload, so callers always pass a parent and decide whether it is
     * attached.
     */
    public static ImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The fields come from the IDs as they stand: overlay from missing_id, deleteIcon from
     * feedback_activity, and image from missing_id_3. All three lookups run before one combined
     * check, so the message names the layout but not which view was absent.
     */
    public static ImageItemBinding bind(View rootView) {
        View overlay = rootView.findViewById(R.id.missing_id);
        ImageView deleteIcon = rootView.findViewById(R.id.feedback_activity);
        ImageFilterView image = rootView.findViewById(R.id.missing_id_3);
        if (overlay == null || deleteIcon == null || image == null) {
            throw new NullPointerException("Missing required view in image_item");
        }
        return new ImageItemBinding((ConstraintLayout) rootView, overlay, deleteIcon, image);
    }
}
