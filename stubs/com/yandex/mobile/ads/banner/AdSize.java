/* Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): a banner size in dp. */
package com.yandex.mobile.ads.banner;

public final class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** The banner takes the container's width; the height is kept. */
    public static AdSize flexibleSize(int width, int height) {
        return new AdSize(height);
    }

    public int getHeight() {
        return height;
    }
}
