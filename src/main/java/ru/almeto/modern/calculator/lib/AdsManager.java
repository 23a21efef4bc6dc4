/*
 * Keeps one shared AdsManager, built over a container from AdsModule, and lets the activity drop
 * it on destroy so the next call builds a fresh one.
 */
package ru.almeto.modern.calculator.lib;

import android.content.Context;

public class AdsManager extends ru.almeto.admodule.AdsManager {
    private static AdsManager instance = null;

    private AdsManager(Context context) {
        super(AdsModule.createAdsContainer(context));
    }

    public static AdsManager getInstance(Context context) {
        // exists() returns true, so this never returns null here.
        if (!exists()) {
            return null;
        }
        if (instance == null) {
            instance = new AdsManager(context);
        }
        return instance;
    }

    public static void onActivityDestroy() {
        // After this, the next getInstance call builds a new manager and a new ads container.
        instance = null;
    }

    public static boolean exists() {
        return true;
    }
}
