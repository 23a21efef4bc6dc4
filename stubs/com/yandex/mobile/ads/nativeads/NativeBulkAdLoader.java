/* Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): loads as many native ads as asked, at once. */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NativeBulkAdLoader {
    private NativeBulkAdLoadListener listener;

    public NativeBulkAdLoader(Context context) {
    }

    public void setNativeBulkAdLoadListener(NativeBulkAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAdRequestConfiguration configuration, int count) {
        List<NativeAd> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ads.add(new NativeAd());
        }
        if (listener != null) {
            listener.onAdsLoaded(ads);
        }
    }
}
