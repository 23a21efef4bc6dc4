/*
 * Loads and shows Yandex rewarded ads, holding at most one RewardedAd at a time. loadAd creates
 * the ad and listens only for the load result. showAd then installs a second listener on the same
 * ad that reports dismissal, failure and the reward, so the load callback hears nothing once
 * showing starts. isAdLoaded reads the SDK's own loaded flag.
 */
package yandex

import ads.AdUnitIds
import android.app.Activity
import android.content.Context
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import rewarded.RewardedAdapter
import rewarded.RewardedLoadCallback
import rewarded.RewardedShowCallback

internal class YandexRewardedLoader(private val initializer: YandexAdsInitializer) : RewardedAdapter {
    private var rewardedAd: RewardedAd? = null

    override fun loadAd(context: Context, listener: RewardedLoadCallback) {
        // Each load replaces the earlier ad object, which is destroyed.
        this.rewardedAd?.destroy()
        val rewardedAd = RewardedAd(context)
        this.rewardedAd = rewardedAd
        rewardedAd.setAdUnitId(context.getString(AdUnitIds.REWARDED))
        // Passes on only the load outcome; show-time events are handled by the listener that
        // showAd installs.
        rewardedAd.setRewardedAdEventListener(object : RewardedAdEventListener {
            override fun onAdLoaded() {
                listener.onAdLoaded()
            }

            override fun onAdFailedToLoad(error: AdRequestError) {
                listener.onAdFailedToLoad()
            }

            override fun onAdShown() {
            }

            override fun onAdDismissed() {
            }

            override fun onImpression(impressionData: ImpressionData?) {
            }

            override fun onRewarded(reward: Reward) {
            }

            override fun onAdClicked() {
            }

            override fun onLeftApplication() {
            }

            override fun onReturnedToApplication() {
            }

        })

        rewardedAd.loadAd(initializer.createAdRequest())
    }

    override fun isAdLoaded(): Boolean {
        // Returns false while no ad has been created, because null == true is false.
        return rewardedAd?.isLoaded == true
    }

    override fun showAd(activity: Activity, listener: RewardedShowCallback) {
        // Replacing the listener sends every later event of this ad to the show callback. An error
        // delivered through onAdFailedToLoad at this stage is reported as onAdFailed.
        rewardedAd?.setRewardedAdEventListener(object : RewardedAdEventListener {
            override fun onAdDismissed() {
                listener.onAdDismissed()
            }

            override fun onAdFailedToLoad(error: AdRequestError) {
                listener.onAdFailed()
            }

            override fun onAdClicked() {
            }

            override fun onAdLoaded() {
            }

            override fun onAdShown() {
            }

            override fun onImpression(impressionData: ImpressionData?) {
            }

            // The reward is reported on its own; the end of the show comes separately through
            // onAdDismissed.
            override fun onRewarded(reward: Reward) {
                listener.onRewarded()
            }

            override fun onLeftApplication() {
            }

            override fun onReturnedToApplication() {
            }

        })

        rewardedAd?.show()
    }
}
