package app.ads;

import android.content.Context;

/**
 * Listener of one ad slot (AdTracker.listener): load start, load result, show, click, impression
 * and close. Every method does nothing unless overridden.
 *
 * <p>Callers name the same event differently (the loaders call onLoadFailed, onAdFailed or
 * onError; the listeners override onAdFailed, onAdFailedToLoad, onAdLoadFailed or onAdError, and
 * so on). The names of one event form a group: a call to a name that the listener does not
 * override is passed on to every name of its group, so it reaches the one the listener does
 * override. An overridden name is called directly and nothing else is.
 *
 * <p>Groups: failure (String) onLoadFailed, onAdFailed, onAdFailedToLoad, onAdLoadFailed,
 * onAdError, onError, animateCollapse; loaded (Context) onAdLoaded, onLoaded, onAdEvent; load
 * start (Context) onLoadStart, onAdRequested; shown (boolean) onAdShown, onShown, onAdShowed,
 * onFullScreenShow, onAdFinished, updateBannerVisibility, setShowing; closed onAdClosed, onAdDismissed,
 * onClosed, onDismissed; clicked onAdClicked, onClicked, onAdShown(), onDismiss; impression
 * onAdImpression(), onImpression. The others stand alone.
 *
 * <p>Java, so that Kotlin overrides may declare the String and Context parameters either
 * nullable or not.
 */
public abstract class AdEventListener {

    private boolean routingFailure;
    private boolean routingLoaded;
    private boolean routingLoadStart;
    private boolean routingShown;
    private boolean routingClosed;
    private boolean routingClicked;
    private boolean routingImpression;

    // ---- failure ----

    public void onLoadFailed(String message) {
        routeFailure(message);
    }

    public void onAdFailed(String message) {
        routeFailure(message);
    }

    public void onAdFailedToLoad(String message) {
        routeFailure(message);
    }

    public void onAdLoadFailed(String message) {
        routeFailure(message);
    }

    public void onAdError(String message) {
        routeFailure(message);
    }

    public void onError(String message) {
        routeFailure(message);
    }

    /** A failed load collapses the ad row that waited for it. */
    public void animateCollapse(String message) {
        routeFailure(message);
    }

    private void routeFailure(String message) {
        if (routingFailure) {
            return;
        }
        routingFailure = true;
        try {
            onLoadFailed(message);
            onAdFailed(message);
            onAdFailedToLoad(message);
            onAdLoadFailed(message);
            onAdError(message);
            onError(message);
            animateCollapse(message);
        } finally {
            routingFailure = false;
        }
    }

    // ---- loaded ----

    public void onAdLoaded(Context context) {
        routeLoaded(context);
    }

    public void onLoaded(Context context) {
        routeLoaded(context);
    }

    public void onAdEvent(Context context) {
        routeLoaded(context);
    }

    private void routeLoaded(Context context) {
        if (routingLoaded) {
            return;
        }
        routingLoaded = true;
        try {
            onAdLoaded(context);
            onLoaded(context);
            onAdEvent(context);
        } finally {
            routingLoaded = false;
        }
    }

    // ---- load start ----

    public void onLoadStart(Context context) {
        routeLoadStart(context);
    }

    public void onAdRequested(Context context) {
        routeLoadStart(context);
    }

    private void routeLoadStart(Context context) {
        if (routingLoadStart) {
            return;
        }
        routingLoadStart = true;
        try {
            onLoadStart(context);
            onAdRequested(context);
        } finally {
            routingLoadStart = false;
        }
    }

    // ---- shown (true when the ad was shown, false when it could not be) ----

    public void onAdShown(boolean shown) {
        routeShown(shown);
    }

    public void onShown(boolean shown) {
        routeShown(shown);
    }

    public void onAdShowed(boolean shown) {
        routeShown(shown);
    }

    public void onFullScreenShow(boolean shown) {
        routeShown(shown);
    }

    public void onAdFinished(boolean shown) {
        routeShown(shown);
    }

    public void updateBannerVisibility(boolean shown) {
        routeShown(shown);
    }

    /** A full-screen ad started showing (true) or could not be shown (false). */
    public void setShowing(boolean shown) {
        routeShown(shown);
    }

    private void routeShown(boolean shown) {
        if (routingShown) {
            return;
        }
        routingShown = true;
        try {
            onAdShown(shown);
            onShown(shown);
            onAdShowed(shown);
            onFullScreenShow(shown);
            onAdFinished(shown);
            updateBannerVisibility(shown);
            setShowing(shown);
        } finally {
            routingShown = false;
        }
    }

    // ---- closed ----

    public void onAdClosed() {
        routeClosed();
    }

    public void onAdDismissed() {
        routeClosed();
    }

    public void onClosed() {
        routeClosed();
    }

    public void onDismissed() {
        routeClosed();
    }

    private void routeClosed() {
        if (routingClosed) {
            return;
        }
        routingClosed = true;
        try {
            onAdClosed();
            onAdDismissed();
            onClosed();
            onDismissed();
        } finally {
            routingClosed = false;
        }
    }

    // ---- clicked ----

    public void onAdClicked() {
        routeClicked();
    }

    public void onClicked() {
        routeClicked();
    }

    /** The language card's click callback (AdDismissCallback records the click here). */
    public void onAdShown() {
        routeClicked();
    }

    public void onDismiss() {
        routeClicked();
    }

    private void routeClicked() {
        if (routingClicked) {
            return;
        }
        routingClicked = true;
        try {
            onAdClicked();
            onClicked();
            onAdShown();
            onDismiss();
        } finally {
            routingClicked = false;
        }
    }

    // ---- impression ----

    public void onAdImpression() {
        routeImpression();
    }

    public void onImpression() {
        routeImpression();
    }

    private void routeImpression() {
        if (routingImpression) {
            return;
        }
        routingImpression = true;
        try {
            onAdImpression();
            onImpression();
        } finally {
            routingImpression = false;
        }
    }

    // ---- standalone ----

    public void onAdImpression(Context context) {
    }

    public void onAdJump() {
    }

    public void onFinished() {
    }

    public void onNotify() {
    }

    public void onEvent() {
    }

    public void onEvent(Context context) {
    }
}
