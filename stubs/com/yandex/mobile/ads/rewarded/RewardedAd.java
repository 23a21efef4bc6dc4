/* Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): the ad loads on the main thread
 * when the device is online and fails when it is not; when shown, it runs to its end: shown, rewarded,
 * dismissed. */
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class RewardedAd {
    private final Context context;
    private RewardedAdEventListener listener;
    private boolean loaded;
    private String adUnitId;

    public RewardedAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            loaded = network != null && network.isConnected();
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new AdRequestError("No network connection"));
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Reports nothing more and can no longer be shown. */
    public void destroy() {
        listener = null;
        loaded = false;
    }

    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        listener.onAdShown();
        listener.onRewarded(new Reward());
        listener.onAdDismissed();
    }
}
