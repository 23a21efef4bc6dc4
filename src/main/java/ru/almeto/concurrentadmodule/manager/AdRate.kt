/*
 * Holds one network's rate and its switch-off flag. Every field has a default, so a no-argument
 * constructor exists.
 */
package ru.almeto.concurrentadmodule.manager

import androidx.annotation.Keep

@Keep
internal data class AdRate(
    var network: AdNetwork = AdNetwork.AdMob,
    var rate: Float = 0.0f,
    var isSwitchedOff: Boolean = false
)
