/*
 * Loads a batch of Yandex native ads and hands them one at a time to a NativeAdsCallback. A single
 * bulk loader, created once under lock, serves all calls. Each loadAds call sets a fresh listener
 * on it and then requests count ads for the native unit id, with preferred width and height
 * parameters.
 */
package yandex

import ads.AdUnitIds
import android.app.Activity
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoader
import nativeads.NativeAdsAdapter
import nativeads.NativeAdsCallback

internal class YandexNativeLoader(private val initializer: YandexAdsInitializer) : NativeAdsAdapter {

    private var nativeBulkLoader: NativeBulkAdLoader? = null
    private val lock = Any()

    override fun loadAds(activity: Activity, count: Int, listener: NativeAdsCallback) {
        // The loader is made once and reused, bound to the application so that it keeps no
        // activity alive.
        synchronized(lock) {
            if (nativeBulkLoader == null) {
                nativeBulkLoader = NativeBulkAdLoader(activity.applicationContext)
            }
        }

        nativeBulkLoader?.let {
            // counter belongs to this call, so each request counts from zero. Once it reaches
            // count the loop stops and onLoadFinished follows. Example: count 3 and four delivered
            // ads give three onAdLoaded calls and then one onLoadFinished.
            var counter = 0
            // Setting the listener replaces the one set by any earlier call, so events from the
            // shared loader go to the latest caller.
            it.setNativeBulkAdLoadListener(object : NativeBulkAdLoadListener {
                override fun onAdsLoaded(nativeAds: MutableList<NativeAd>) {
                    for (nativeAd in nativeAds) {
                        counter++
                        listener.onAdLoaded(YandexNativeAd(nativeAd))
                        if (counter >= count) break
                    }

                    if (counter >= count) listener.onLoadFinished()
                }

                // A failed request is reported only as the end of loading, with no error detail.
                override fun onAdsFailedToLoad(error: AdRequestError) {
                    listener.onLoadFinished()
                }
            })

            val configuration = NativeAdRequestConfiguration.Builder(activity.getString(AdUnitIds.NATIVE))
                .setParameters(mapOf(Pair("preferable-height", "80"), Pair("preferable-width", "320")))
                .build()

            it.loadAds(configuration, count)
        }

    }


}
