/*
 * Builds an AnimatedViewBinding on demand. It inflates a layout into the given EdgeLightView,
 * looks up two required LottieAnimationView children by ID, and wraps the parent and both children
 * in the binding. A missing parent or a missing child ends in a NullPointerException that names
 * what was absent.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.databinding.AnimatedViewBinding;

public final class LayoutBindingProvider implements kotlin.jvm.functions.Function0<AnimatedViewBinding> {
    public final Context context;
    public final EdgeLightView parent;

    public LayoutBindingProvider(Context context, EdgeLightView parentViewGroup) {
        this.context = context;
        this.parent = parentViewGroup;
    }

    @Override
    public final AnimatedViewBinding invoke() {
        LayoutInflater from = LayoutInflater.from(this.context);
        EdgeLightView parentViewGroup = this.parent;
        // A null parent is rejected before anything is inflated.
        if (parentViewGroup == null) {
            throw new NullPointerException("parent");
        } else {
            // Passing the parent as root attaches the inflated views to it, which is why both
            // lookups search the parent itself.
            from.inflate(2131493180, parentViewGroup);
            // id always holds the ID being looked up, so the final error names the first child
            // that was missing: 2131296751 if the first lookup fails, otherwise 2131296754.
            int id = 2131296751;
            View first = ViewBindings.findChildViewById(parentViewGroup, 2131296751);
            if (first != null) {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) first;
                id = 2131296754;
                View second = ViewBindings.findChildViewById(parentViewGroup, 2131296754);
                if (second != null) {
                    return new AnimatedViewBinding(parentViewGroup, lottieAnimationView, (LottieAnimationView) second);
                }
            }
            throw new NullPointerException("Missing required view with ID: " + parentViewGroup.getResources().getResourceName(id));
        }
    }
}
