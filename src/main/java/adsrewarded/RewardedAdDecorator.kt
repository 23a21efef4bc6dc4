/*
 * Adapts a network's RewardedAdapter to the app's RewardedAdCallbacks. load maps the adapter's
 * load results straight across. show maps dismissal to onAdClosed, a show failure to
 * onAdFailedToShow and the reward to onRewardEarned.
 */
package adsrewarded

import ads.RewardedAdCallbacks
import android.app.Activity
import android.content.Context
import rewarded.RewardedAdapter
import rewarded.RewardedLoadCallback
import rewarded.RewardedShowCallback

/**
 * The rewarded ad of one network, reporting to the app's callbacks.
 */
class RewardedAdDecorator(private val adapter: RewardedAdapter) {
    fun load(context: Context, callbacks: RewardedAdCallbacks) {
        adapter.loadAd(context, object : RewardedLoadCallback {
            override fun onAdLoaded() = callbacks.onAdLoaded()
            override fun onAdFailedToLoad() = callbacks.onAdFailedToLoad()
        })
    }

    /**
     * No state is kept here, so the answer always comes live from the adapter.
     */
    fun isLoaded(): Boolean = adapter.isAdLoaded()

    fun show(activity: Activity, callbacks: RewardedAdCallbacks) {
        adapter.showAd(activity, object : RewardedShowCallback {
            override fun onAdDismissed() = callbacks.onAdClosed()
            override fun onAdFailed() = callbacks.onAdFailedToShow()
            override fun onRewarded() = callbacks.onRewardEarned()
        })
    }
}
