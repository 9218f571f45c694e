package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.R;

/**
 * The bottom area the new guide pages include (id remove_ads in their layouts): its root, the
 * layout the page shifts when the screen is wide, and its content.
 */
public final class IncludedLayoutBinding implements Binding {
    private final View rootView;
    public final View layout;
    public final View content;

    public IncludedLayoutBinding(View rootView, View layout, View content) {
        this.rootView = rootView;
        this.layout = layout;
        this.content = content;
    }

    public View getRoot() {
        return rootView;
    }

    /** Binds the included root; both children are required, the first one missing is named. */
    public static IncludedLayoutBinding bind(View view) {
        int id = R.id.layout;
        View layout = ViewBindings.findChildViewById(view, id);
        if (layout != null) {
            id = R.id.content;
            View content = ViewBindings.findChildViewById(view, id);
            if (content != null) {
                return new IncludedLayoutBinding(view, layout, content);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
