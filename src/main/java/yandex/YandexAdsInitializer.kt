/*
 * Wraps the Yandex Mobile Ads SDK as one ad network, handing out banner, rewarded and native
 * adapters and passing consent on to the SDK. Each adapter is built lazily on first request and
 * then reused, and each receives this initializer. The banner checks isInitialized, and the banner
 * and rewarded loads build their requests with createAdRequest. initSdk starts the SDK and calls
 * onInitialized from its completion callback.
 */
package yandex

import ads.BaseAdsNetwork
import android.content.Context
import banner.BannerAdapter
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.MobileAds
import consent.ConsentState
import nativeads.NativeAdsAdapter
import rewarded.RewardedAdapter
import ru.almeto.concurrentadmodule.manager.AdNetwork

internal class YandexAdsInitializer : BaseAdsNetwork(AdNetwork.Yandex) {

    private val bannerLoader : YandexBanner by lazy {
        YandexBanner(this)
    }

    private val rewardedLoader : YandexRewardedLoader by lazy {
        YandexRewardedLoader(this)
    }

    private val nativeLoader : YandexNativeLoader by lazy {
        YandexNativeLoader(this)
    }

    override fun getBannerAdapter(): BannerAdapter {
        return bannerLoader
    }

    override fun getRewardedAdapter(): RewardedAdapter {
        return rewardedLoader
    }

    override fun getNativeAdapter(): NativeAdsAdapter {
        return nativeLoader
    }

    override fun initSdk(context: Context) {
        MobileAds.initialize(context) { onInitialized() }
    }

    /**
     * The base handling runs first. A null state counts as consent, so null gives
     * setUserConsent(true), and a state whose isGranted is false gives false.
     */
    override fun applyConsent(state: ConsentState?) {
        super.applyConsent(state)
        MobileAds.setUserConsent(state?.isGranted ?: true)
    }

    /**
     * Creates a default [AdRequest] for Yandex Ads
     */
    fun createAdRequest(): AdRequest = AdRequest.Builder().build()
}
