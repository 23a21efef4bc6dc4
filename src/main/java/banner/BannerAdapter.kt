/*
 * The operations each network's banner must offer. load reports its result through a
 * BannerListener, and attachTo puts the loaded view into a container.
 */
package banner

import android.app.Activity
import android.view.ViewGroup

interface BannerAdapter {
    fun getName(): String
    fun isLoaded(): Boolean
    fun attachTo(adContainer: ViewGroup)
    fun load(activity: Activity, listener: BannerListener)
    fun destroy()
    fun remove()
    fun resume()
    fun pause()
}
