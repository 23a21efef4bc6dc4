/* Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): a load error with its description. */
package com.yandex.mobile.ads.common;

public class AdRequestError {
    private final String description;

    public AdRequestError(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
