/* Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): an ad request carries nothing. */
package com.yandex.mobile.ads.common;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
