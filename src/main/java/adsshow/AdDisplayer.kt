/*
 * Abstract contract for showing ads in an Activity at an AdPlacement, then releasing them.
 */
package adsshow

import ads.AdsContainer
import android.app.Activity

abstract class AdDisplayer(
  private val adsContainer: AdsContainer,
) {
  abstract fun show(
    activity: Activity,
    count: Int,
    position: AdPlacement,
  )

  abstract fun release()
}
