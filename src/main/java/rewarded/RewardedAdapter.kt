/*
 * Loads one rewarded ad, reports whether it is ready, and shows it.
 */
package rewarded

import android.app.Activity
import android.content.Context

interface RewardedAdapter {
    fun loadAd(context: Context, listener: RewardedLoadCallback)
    fun isAdLoaded(): Boolean
    fun showAd(activity: Activity, listener: RewardedShowCallback)
}
