package app.ui2;

import android.view.LayoutInflater;
import android.view.View;

import base.BaseActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.databinding.AnimatedViewBinding;

public final class LayoutBindingProvider implements K7.a_2 {
    public final BaseActivity context;
    public final ParentViewGroup parent;

    public LayoutBindingProvider(BaseActivity baseActivity, ParentViewGroup parentViewGroup) {
        this.context = baseActivity;
        this.parent = parentViewGroup;
    }

    @Override
    public final Object invoke() {
        LayoutInflater from = LayoutInflater.from(this.context);
        ParentViewGroup parentViewGroup = this.parent;
        // A null parent fails before anything is inflated.
        if (parentViewGroup == null) {
            throw new NullPointerException("parent");
        } else {
            // Inflates straight into the parent, so the lookups below search its new children.
            from.inflate(2131493180, parentViewGroup);
            // id is updated before each lookup, so the error names the first missing view.
            int id = 2131296751;
            View first = A4.d_2.j(parentViewGroup, 2131296751);
            if (first != null) {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) first;
                id = 2131296754;
                View second = A4.d_2.j(parentViewGroup, 2131296754);
                if (second != null) {
                    // Both animation views must exist; either one missing throws with its resource
                    // name.
                    return new AnimatedViewBinding(parentViewGroup, lottieAnimationView, (LottieAnimationView) second);
                }
            }
            throw new NullPointerException("Missing required view with ID: " + parentViewGroup.getResources().getResourceName(id));
        }
    }
}
