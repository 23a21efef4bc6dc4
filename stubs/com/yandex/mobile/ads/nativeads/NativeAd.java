/* Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): a native ad carries nothing. */
package com.yandex.mobile.ads.nativeads;

public class NativeAd {
}
