package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

/**
 * Binding of layout/activity_open_ad_loading.xml (app-open ad loading screen), written by hand.
 * OpenAdLoadingActivity checks that tv_skip, lottie_loading and tv_loading are present and reads
 * none of them, so the binding keeps no views.
 */
public final class ActivityHotBackBinding {
    public ActivityHotBackBinding() {
    }
}
