package ads

import ru.almeto.modern.calculator.R

/**
 * String resources holding the ad unit ids.
 */
object AdUnitIds {
    val BANNER = R.string.ad_unit_banner
    val NATIVE = R.string.ad_unit_native
    val REWARDED = R.string.ad_unit_rewarded
}
