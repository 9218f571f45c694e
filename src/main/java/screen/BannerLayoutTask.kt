package screen

import app.settings.AppSettings

/**
 * Posted once MainActivity has placed the home banner: a recreated MainActivity of this process
 * does not ask for it again.
 */
class BannerLayoutTask : Runnable {
    override fun run() {
        AppSettings.bannerLoaded = true
    }
}
