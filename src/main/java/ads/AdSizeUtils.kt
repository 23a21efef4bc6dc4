package ads

import android.app.Activity

/**
 * Banner size in dp: the window's width, and a height that grows with it.
 */
object AdSizeUtils {
    fun getAdWidth(activity: Activity): Int {
        val metrics = activity.resources.displayMetrics
        return (metrics.widthPixels / metrics.density).toInt()
    }

    fun getAdHeight(activity: Activity): Int {
        return if (getAdWidth(activity) >= 728) 90 else 50
    }
}
