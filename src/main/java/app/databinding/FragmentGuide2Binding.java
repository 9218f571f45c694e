package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.Binding;

/**
 * Binding of the second guide page (layout fragment_guide2), built by Guide2Fragment.Guide2Binder,
 * which checks every required view; only these are kept.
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
    }
}
