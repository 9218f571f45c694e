package app.databinding;

import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import binding.Binding;

/**
 * Binding of layout/history_ad.xml (the native ad row of the history list), written by hand: the
 * root, the container the ad view goes into, the root again as the row's outer layout, and the two
 * loading animations of which one shows. HistoryAdapter looks the views up itself and builds this.
 */
public final class HistoryAdBinding implements Binding {
    public final FrameLayout root;
    public final FrameLayout adContainer;
    public final FrameLayout rootLayout;
    public final LottieAnimationView loading;
    public final LottieAnimationView loadingAlt;

    public HistoryAdBinding(FrameLayout root, FrameLayout adContainer, FrameLayout rootLayout,
                            LottieAnimationView loading, LottieAnimationView loadingAlt) {
        this.root = root;
        this.adContainer = adContainer;
        this.rootLayout = rootLayout;
        this.loading = loading;
        this.loadingAlt = loadingAlt;
    }
}
