/* Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): impression data carries nothing. */
package com.yandex.mobile.ads.common;

public class ImpressionData {
}
