/*
 * Wraps one loaded Yandex NativeAd so it can be passed on as a Destroyable.
 */
package yandex

import adsshow.Destroyable
import com.yandex.mobile.ads.nativeads.NativeAd

internal class YandexNativeAd(private val nativeAd: NativeAd) : Destroyable {
    override fun destroy() {
    }
}
