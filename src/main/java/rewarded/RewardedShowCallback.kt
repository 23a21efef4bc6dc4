/*
 * Told how showing a rewarded ad ended: dismissed, failed or rewarded.
 */
package rewarded

interface RewardedShowCallback {
    fun onAdDismissed()
    fun onAdFailed()
    fun onRewarded()
}
