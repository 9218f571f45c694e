/*
 * Function object that passes the fullscreen show state to a given listener.
 */
package app.ads3

import app.ads.AdEventListener

class NotifyFullscreenShown(private val enabled: Boolean) : (AdEventListener) -> Unit {
    override fun invoke(listener: AdEventListener) {
        listener.onFullScreenShow(enabled)
    }
}
