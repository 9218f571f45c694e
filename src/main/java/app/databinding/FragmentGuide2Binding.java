/*
 * Holds the guide page's views as typed fields. Eleven views come from the caller, and the
 * constructor then finds seven more under the root itself and binds the included mute block.
 * Building a binding therefore either fills every field or throws.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.R;

/**
 * Binding of the second guide page (layout fragment_guide2), built by Guide2Fragment.Guide2Binder,
 * which checks every required view; only these are kept. The views of the ad-out area and the
 * warning block (looked up here, each required) are the ones the page's layout pass resizes.
 */
public final class FragmentGuide2Binding implements Binding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView btnBack;
    public final ContainerLayoutBinding bottomLayout;
    public final View adContainer;
    public final View dividerView;
    public final ConstraintLayout textSpeedLayout;
    public final TextView mainText;
    public final ConstraintLayout compassLayout;
    public final ConstraintLayout guideSpeedLayout;
    public final ConstraintLayout mainImage;
    public final View bottomView;
    public final ConstraintLayout guideRoot;
    public final ConstraintLayout guideAdOutCl;
    public final IncludedLayoutBinding muteContentCl;
    public final View bottomMask;
    public final ConstraintLayout warnContainer;
    public final TextView titleTv;
    public final TextView tvTitle;
    public final TextView tvAutoPlayLabel;

    public FragmentGuide2Binding(ConstraintLayout rootView, AppCompatImageView btnBack,
            ContainerLayoutBinding bottomLayout, View adContainer, View dividerView,
            ConstraintLayout textSpeedLayout, TextView mainText, ConstraintLayout compassLayout,
            ConstraintLayout guideSpeedLayout, ConstraintLayout mainImage, View bottomView) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.bottomLayout = bottomLayout;
        this.adContainer = adContainer;
        this.dividerView = dividerView;
        this.textSpeedLayout = textSpeedLayout;
        this.mainText = mainText;
        this.compassLayout = compassLayout;
        this.guideSpeedLayout = guideSpeedLayout;
        this.mainImage = mainImage;
        this.bottomView = bottomView;
        // guideRoot and rootView name one and the same view.
        this.guideRoot = rootView;
        // These lookups run in the constructor after the passed-in fields are set, so a layout
        // missing any of them fails while the binding is being built.
        this.guideAdOutCl = required(rootView, R.id.guide_ad_out_cl);
        // The container that is found is bound as an included layout by IncludedLayoutBinding.
        this.muteContentCl = IncludedLayoutBinding.bind(required(rootView, R.id.mute_content_cl));
        this.bottomMask = required(rootView, R.id.bottom_mask);
        this.warnContainer = required(rootView, R.id.warn_container);
        this.titleTv = required(rootView, R.id.title_tv);
        this.tvTitle = required(rootView, R.id.tv_title);
        this.tvAutoPlayLabel = required(rootView, R.id.tv_auto_play_label);
    }

    /** The view with this id under root; a missing one fails with its resource name. */
    private static <T extends View> T required(View root, int id) {
        // findChildViewById searches the views below root, not root itself, and returns null when
        // none of them has the id.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // getResourceName turns the id into its package:type/name form, so the message shows a
            // readable name such as id/warn_container instead of a number.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
