package host

/**
 * The launcher screen while it is alive. SplashActivity registers itself as [target] once its
 * setup starts and clears it in onDestroy, so code outside the activity reaches the splash that is
 * showing, or nothing.
 */
interface SplashHost {
    companion object {
        @JvmStatic
        var target: SplashHost? = null
    }
}
