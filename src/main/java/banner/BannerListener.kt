/*
 * Reports the outcome of BannerAdapter.load: success or failure, with no detail.
 */
package banner

interface BannerListener {
    fun onAdLoaded()
    fun onAdFailedToLoad()
}
