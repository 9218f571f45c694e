package app.location

import app.ads.banner.AdChainBanner
import app.core.ApplicationHolder

/**
 * A task on one banner chain, picked by kind. Kind 4 (ads removed): the chain's loaded banner and
 * native ad are destroyed and the chain stops loading. Other kinds do nothing.
 */
class AdRefreshTask(private val ad: AdChainBanner, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> {
                val context = ApplicationHolder.application ?: return
                ad.isLoading = false
                ad.adSlot?.destroy(context)
                ad.adSlot = null
                ad.bannerSlot?.destroy(context)
                ad.bannerSlot = null
                ad.currentBanner = null
            }
        }
    }
}
