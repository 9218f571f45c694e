/*
 * Loads one banner by walking an ordered list of ad slots from the subclass's createAdMap: it
 * tries the entry at index and, on each failure, advances index and calls itself again until an ad
 * loads or the list runs out. The outcome goes to onLoadResult: true on load, false when the last
 * entry fails. isLoading marks a chain in progress. The loaded ad stays in adSlot or bannerSlot,
 * and showAd later moves whichever one holds an ad into a FrameLayout. index is never reset here,
 * so a later call resumes where the previous chain stopped.
 */
package app.ads.banner

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.AdEventListener
import tracking.AdLogger
import app.ads.AdHelper
import ads.BannerAd
import ads.BannerAdEventListener as BannerAdViewListener
import app.analytics2.ActivityHolder
import app.holder.TextHolder
import app.util.AdInitializer
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import logging.AppLogger

public abstract class AdChainBanner {
    var adKey: String? = null
    /**
     * Position in the list that createAdMap returns; only the failure listeners move it forward.
     */
    var index = 0
    var isLoading = false

    /**
     * Receives true when a slot loads and false after the last slot fails; a null callback means
     * the result is dropped.
     */
    var onLoadResult: ((Boolean) -> Unit)? = null


    var adSlot: AdUnit? = null
    var currentBanner : BannerAdSlot?=null

    var bannerSlot : BannerAdSlot?=null

    // Loads the slot at [index]; on failure moves on to the next configured slot.
    fun loadNextAd() {

        // An activity is needed both for the AdView and for the app context; without one nothing
        // is tried and no result is reported.
        val activity = ActivityHolder.activity ?: return
        val context: Context = activity.applicationContext

        // The list is rebuilt on every attempt, including retries, so index only finds the right
        // entry if createAdMap keeps the same insertion order each time.
        val slots =
            createAdMap(context)
                .toList()


        // Once the list is exhausted this returns silently; for example, with 3 slots and index 3,
        // onLoadResult is not called.
        if (slots.isEmpty() || index >= slots.size) return

        isLoading = true

        val log = slots.joinToString { "${it.first.text}," }
        AppLogger.tag("ad_log")
        AppLogger.log(log)



        val slot = slots[index]

        if(slot.first.text.isEmpty()){
            // The ad type is built from adKey and index, so adKey "home" at index 1 gives
            // "home_1"; the map value becomes the ad unit id.
            adSlot = AdUnit("${adKey}_${index}",slot.second)
            adSlot!!.listener = object : AdEventListener() {

                override fun onAdFailed(message: String) {
                    // For example, with 3 slots, failures at 0 and 1 each retry the next entry,
                    // and a failure at 2 reports false.
                    if (index < slots.size - 1) {
                        index++
                        loadNextAd()
                    } else {
                        onLoadResult?.invoke(false)
                        isLoading = false
                    }
                }

                override fun onAdLoaded(context: Context?) {
                    // A callback with a null context is ignored, which leaves isLoading true and
                    // reports no result.
                    if (context == null) return
                    isLoading = false
                    onLoadResult?.invoke(true)
                }
            }

            adSlot?.let { slot ->
                val appContext = activity.applicationContext ?: return@let
                AdInitializer.initialize(appContext)

                // No request is made if this slot is already loading or already holds an ad.
                if (!slot.isLoading && slot.ad == null) {

                    if (!slot.isLimitReached(appContext)) {

                        val adView = AdView(activity)

                        val listener = BannerAdViewListener(
                            appContext,
                            slot,
                            adView
                        )

                        try {
                            adView.setAdUnitId(slot.adId)
                            adView.setAdSize(
                                BannerAd.computeAdSize(activity)
                            )

                            // The listener is attached before loadAd, so every callback from this
                            // request reaches BannerAdViewListener along with the slot and view.
                            val request = AdRequest.Builder()
                            adView.setAdListener(listener)
                            slot.listener?.onAdRequested(appContext)
                            AdLogger.log(appContext, slot.adType + AdHelper.decode("",""))
                            adView.loadAd(request.build())
                            // The slot is marked loading only after loadAd returns; if anything
                            // throws, the slot is destroyed and its flag cleared, but the chain
                            // neither advances nor reports a result.
                            slot.isLoading = true

                        } catch (e: Throwable) {
                            e.printStackTrace()
                            slot.destroy(appContext)
                            slot.isLoading = false
                        }

                    } else {
                        slot.notifyRequest(appContext)
                    }
                }
            }
        }else if(slot.first.text==""){
            // This path uses the native loader and keeps it in bannerSlot, with its ad type named
            // the same way as adSlot's.
            bannerSlot = BannerAdSlot("${adKey}_${index}",slot.second)
            bannerSlot!!.listener = object : AdEventListener() {

                override fun onAdFailed(message: String) {
                    // The failed loader is destroyed before the chain moves to the next entry.
                    bannerSlot?.destroy(activity.applicationContext)
                    if(index < slots.size - 1){
                        index++
                        loadNextAd()
                    }else{
                        isLoading = false
                        onLoadResult?.invoke(false)
                    }
                }

                override fun onAdLoaded(context: Context?) {
                    if (context == null) return
                    isLoading = false
                    onLoadResult?.invoke(true)
                }
            }

            bannerSlot?.loadAd(activity,null)
        }
    }


    /**
     * The adSlot view takes precedence; bannerSlot is used only if it holds a nativeAd; if neither
     * has an ad, nothing happens.
     */
    fun showAd(context: Context, layout: FrameLayout) {


        if(adSlot!=null && adSlot!!.ad!=null){
            try {
                val adView = adSlot?.ad
                if (adView != null) {
                    (adView.parent as ViewGroup?)?.removeAllViews()

                    layout.removeAllViews()
                    layout.addView(adView)

                    adSlot?.listener?.onAdShown(true)

                }
            } catch (e: Exception) {
                e.printStackTrace()
                // If showing fails, the slot is destroyed and listeners receive onAdShown(false).
                adSlot?.destroy(context)
                adSlot?.listener?.onAdShown(false)
            }
        }else if(bannerSlot!=null && bannerSlot!!.nativeAd!=null){
            // currentBanner records which native slot is now on screen.
            currentBanner = bannerSlot
            bannerSlot!!.refreshAd(context, layout)
        }


    }

    /**
     * Subclasses supply the ordered slots: each key's text selects the loader path and each value
     * is the ad unit id.
     */
    abstract fun createAdMap(context: Context): LinkedHashMap<TextHolder, String>

}
