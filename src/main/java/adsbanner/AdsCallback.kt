/*
 * Tells a banner's owner whether its load succeeded or failed, with no further detail.
 */
package adsbanner

interface AdsCallback {
    fun onAdLoaded()
    fun onAdFailedToLoad()
}
