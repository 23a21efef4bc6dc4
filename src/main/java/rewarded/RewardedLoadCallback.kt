/*
 * Told whether loading a rewarded ad succeeded or failed.
 */
package rewarded

interface RewardedLoadCallback {
    fun onAdLoaded()
    fun onAdFailedToLoad()
}
