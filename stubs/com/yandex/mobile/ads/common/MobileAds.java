/* Stand-in for the Yandex Mobile Ads SDK (ad services are not rebuilt): initialization completes at once on the main thread, and the consent is kept. */
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    public interface InitializationListener {
        void onInitializationCompleted();
    }

    private static Boolean userConsent;

    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static Boolean getUserConsent() {
        return userConsent;
    }
}
