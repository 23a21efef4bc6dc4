/*
 * Wraps a BaseAdsNetwork as an AdsContainer with three slots. The banner slot loads through the
 * network's banner adapter and reports to an AdsCallback. The interstitial slot loads native ads
 * and keeps them until release. The full-screen slot wraps the rewarded adapter. init starts the
 * network's SDK, and consent changes on the container are forwarded to the network through
 * applyConsent.
 */
package adsbuilder

import ads.AdsContainer
import ads.BaseAdsNetwork
import adsbanner.AdProvider
import adsbanner.AdsCallback
import adsloader.AdsLoaderDefaults
import adsrewarded.RewardedAdDecorator
import adsshow.AdDisplayer
import adsshow.AdPlacement
import adsshow.Destroyable
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import banner.BannerListener
import nativeads.NativeAdsCallback

/**
 * Builds the ad container of one network: its banner, its native ads and its rewarded ad.
 */
class AdsContainerBuilder {
    fun build(context: Context, defaults: AdsLoaderDefaults, network: BaseAdsNetwork): AdsContainer =
        NetworkAdsContainer(network)

    private class NetworkAdsContainer(private val network: BaseAdsNetwork) : AdsContainer() {
        // Built during construction, so each container asks for its banner adapter once and keeps
        // that adapter for its whole life.
        override val banner: AdProvider = NetworkBanner(this, network)
        override val interstitial: AdDisplayer = NativeAdsDisplayer(this, network)
        // getRewardedAdapter is called once here, and every load and show on fullScreen goes
        // through that one adapter.
        override val fullScreen = RewardedAdDecorator(network.getRewardedAdapter())

        override fun init(context: Context) = network.initSdk(context)

        // Passes on the container's current consent as it stands, null included.
        override fun notifyConsentChanged() = network.applyConsent(consent)
    }

    private class NetworkBanner(container: AdsContainer, network: BaseAdsNetwork) : AdProvider(container) {
        private val adapter = network.getBannerAdapter()
        private var activity: Activity? = null
        private var callback: AdsCallback? = null

        override val isLoaded: Boolean
            get() = adapter.isLoaded()

        override fun load() {
            // Does nothing until prepare, bindActivity or showInto has set an activity. A load
            // from here passes no container, so the banner is loaded but not attached anywhere.
            activity?.let { adapter.load(it, listener(null)) }
        }

        override fun prepare(activity: Activity) = bindActivity(activity)

        override fun pause() = adapter.pause()
        override fun resume() = adapter.resume()

        override fun bindActivity(activity: Activity) {
            this.activity = activity
        }

        override fun setCallback(callback: AdsCallback) {
            this.callback = callback
        }

        /** Loads a banner and, once loaded, puts it into the container alone. */
        override fun showInto(activity: Activity, container: ViewGroup) {
            bindActivity(activity)
            // Binding the activity first means a later load() reuses it.
            adapter.load(activity, listener(container))
        }

        private fun listener(container: ViewGroup?) = object : BannerListener {
            override fun onAdLoaded() {
                container?.let {
                    // Clearing first leaves the banner as the container's only child, even after
                    // repeated loads into the same container.
                    it.removeAllViews()
                    adapter.attachTo(it)
                }
                // Runs after attaching, whether or not a container was given; with no callback
                // set, success goes unreported.
                callback?.onAdLoaded()
            }

            override fun onAdFailedToLoad() {
                callback?.onAdFailedToLoad()
            }
        }
    }

    private class NativeAdsDisplayer(container: AdsContainer, private val network: BaseAdsNetwork) :
        AdDisplayer(container) {
        /**
         * Holds every native ad loaded so far, across all show calls, until release destroys them.
         */
        private val ads = mutableListOf<Destroyable>()

        override fun show(activity: Activity, count: Int, position: AdPlacement) {
            // Each ad is added to the list as it arrives, so a second show adds to the ads already
            // held.
            network.getNativeAdapter().loadAds(activity, count, object : NativeAdsCallback {
                override fun onAdLoaded(ad: Destroyable) {
                    ads.add(ad)
                }

                override fun onLoadFinished() {
                }
            })
        }

        override fun release() {
            // Destroys each ad and then clears the list, so a second release finds nothing left
            // and does nothing.
            ads.forEach { it.destroy() }
            ads.clear()
        }
    }
}
