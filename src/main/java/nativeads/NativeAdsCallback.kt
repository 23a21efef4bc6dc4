/*
 * Receives each loaded ad as a Destroyable, then the end of loading.
 */
package nativeads

import adsshow.Destroyable

interface NativeAdsCallback {
    fun onAdLoaded(ad: Destroyable)
    fun onLoadFinished()
}
