/*
 * Asks for count native ads for an activity, reported through a callback.
 */
package nativeads

import android.app.Activity

interface NativeAdsAdapter {
    fun loadAds(activity: Activity, count: Int, listener: NativeAdsCallback)
}
