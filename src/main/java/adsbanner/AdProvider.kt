/*
 * Abstract contract for an ad that loads, reports readiness through isLoaded, and follows its host
 * Activity's pause and resume.
 */
package adsbanner

import ads.AdsContainer
import android.app.Activity
import android.view.ViewGroup

abstract class AdProvider(private val adsContainer: AdsContainer) {
    abstract fun load()

    abstract val isLoaded: Boolean
    abstract fun prepare(activity: Activity)

    abstract fun pause()
    abstract fun resume()
    abstract fun bindActivity(activity: Activity)
    abstract fun setCallback(callback: AdsCallback)

    /**
     * Places the ad inside the caller-supplied container view.
     */
    abstract fun showInto(activity: Activity, container: ViewGroup)
}
