/*
 * A Function0 whose invoke does one of three things chosen by kind. Kind 0 builds a RateHelper
 * from the fragment's activity. Kind 1 returns Unit and does nothing else. Any other kind
 * collapses the card container of a guide language activity. Target is cast to whatever type each
 * branch needs, so kind and target must match.
 */
package app.dashboard;

import android.animation.ValueAnimator;
import android.view.View;

import app.coroutines3.BaseGuideLanguageActivity;
import app.coroutines3.HideOnAnimationEndListener;
import app.listeners.AnimationUpdateListener;
import app.rate.RateHelper;

public final class DeferredTask implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;

    public DeferredTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object invoked = this.target;
        switch (this.kind) {
            case 0:
                MainBaseFragment it = (MainBaseFragment) invoked;
                int defaultIndex = MainBaseFragment.DEFAULT_INDEX;
                // requireActivity throws when the fragment is not attached, so kind 0 must be
                // invoked while the fragment is attached to an activity.
                return new RateHelper(it.requireActivity());
            case 1:
                return kotlin.Unit.INSTANCE;
            default:
                BaseGuideLanguageActivity baseGuideLanguageActivity = (BaseGuideLanguageActivity) invoked;
                int guideDefaultIndex = BaseGuideLanguageActivity.DEFAULT_INDEX;
                View cardContainer = baseGuideLanguageActivity.getCardContainer();
                int height = cardContainer.getHeight();
                // With a positive height the container animates from that height down to 0 over
                // 1000 ms (for example 300 to 0). AnimationUpdateListener receives each value and
                // the end listener hides the view. A height of 0 or less skips the animation and
                // sets GONE (8) at once.
                if (height > 0) {
                    ValueAnimator animator = ValueAnimator.ofInt(new int[]{height, 0});
                    animator.setDuration(1000);
                    animator.addUpdateListener(new AnimationUpdateListener(cardContainer, 1));
                    animator.addListener(new HideOnAnimationEndListener(cardContainer));
                    animator.start();
                } else {
                    cardContainer.setVisibility(8);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
