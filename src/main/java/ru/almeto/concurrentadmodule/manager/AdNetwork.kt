/*
 * Names the ad networks; rate entries and network wrappers refer to these constants.
 */
package ru.almeto.concurrentadmodule.manager

import androidx.annotation.Keep

@Keep
internal enum class AdNetwork {
    AdMob,
    Yandex,
    MyTarget
}
