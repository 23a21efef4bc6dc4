/*
 * Loads a Yandex banner and places it in a container supplied by the caller. load does nothing but
 * report failure until the SDK is initialized. Otherwise it builds a fresh BannerAdView sized by
 * AdSizeUtils and reports the outcome to the BannerListener; attachTo then puts that view into a
 * container. The loaded flag and bannerView are shared by load, destroy and the event listener,
 * and the listener ignores a load that arrives after destroy has cleared the view.
 */
package yandex

import ads.AdSizeUtils
import ads.AdUnitIds
import android.app.Activity
import android.view.ViewGroup
import banner.BannerAdapter
import banner.BannerListener
import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

internal class YandexBanner(private val initializer: YandexAdsInitializer) : BannerAdapter {
    private var bannerView: BannerAdView? = null
    private var loaded = false

    override fun getName(): String {
        return "Yandex"
    }

    override fun isLoaded(): Boolean {
        return loaded
    }

    /**
     * Does nothing until load has made a view. The banner fills the container's width and sizes
     * its own height. A view still inside another container makes addView throw, so remove must
     * come first when moving it.
     */
    override fun attachTo(adContainer: ViewGroup) {
        bannerView?.let { adContainer.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
    }

    override fun load(activity: Activity, listener: BannerListener) {
        if (!initializer.isInitialized) {
            listener.onAdFailedToLoad()
            return
        }

        // A view from an earlier load leaves its container and is destroyed first.
        remove()
        bannerView?.destroy()
        val bannerAdView = BannerAdView(activity)
        // Cleared before the request, so isLoaded stays false until this new view reports success.
        loaded = false
        bannerView = bannerAdView
        bannerAdView.setAdUnitId(activity.getString(AdUnitIds.BANNER))
        bannerAdView.setAdSize(createAdSize(activity))

        bannerAdView.setBannerAdEventListener(object : BannerAdEventListener {
            override fun onAdLoaded() {
                if (bannerView == null) return // Banner was destroyed already

                loaded = true
                listener.onAdLoaded()
            }

            override fun onAdFailedToLoad(error: AdRequestError) {
                // The listener gets no error detail, only the fact of failure.
                listener.onAdFailedToLoad()
            }

            override fun onAdClicked() {
            }

            override fun onLeftApplication() {
            }

            override fun onReturnedToApplication() {
            }

            override fun onImpression(impressionData: ImpressionData?) {
            }
        })

        bannerAdView.loadAd(initializer.createAdRequest())
    }

    /**
     * Uses a flexible size whose width and height both come from AdSizeUtils for this activity.
     */
    private fun createAdSize(activity: Activity): AdSize {
        return AdSize.flexibleSize(AdSizeUtils.getAdWidth(activity), AdSizeUtils.getAdHeight(activity))
    }

    /**
     * Destroys the view and drops the reference; the view stays in its parent unless remove was
     * called.
     */
    override fun destroy() {
        bannerView?.destroy()
        bannerView = null
        loaded = false
    }

    /**
     * The safe cast gives null when there is no view or the view has no parent, and then nothing
     * is removed.
     */
    override fun remove() {
        (bannerView?.parent as? ViewGroup)?.removeView(bannerView)
    }

    override fun resume() {

    }

    override fun pause() {

    }
}
