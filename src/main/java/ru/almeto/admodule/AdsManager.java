/*
 * Wraps an AdsContainer so that screens drive the banner and the rewarded ad through one object.
 * addBanner remembers the banner's container so that removeBanner and destroyBanner can empty it
 * later. Rewarded callbacks have to be set before initializeRewardedAd or showRewardedAd, because
 * both do nothing without them.
 */
package ru.almeto.admodule;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import ads.AdsContainer;
import ads.RewardedAdCallbacks;
import consent.ConsentState;

/**
 * The app's one door to ads: the banner in a container, and the rewarded ad.
 */
public class AdsManager {
    private final AdsContainer adsContainer;
    private boolean initialized = false;
    private ViewGroup bannerContainer;
    private RewardedAdCallbacks rewardedAdCallbacks;

    public AdsManager(AdsContainer adsContainer) {
        this.adsContainer = adsContainer;
    }

    /**
     * Only the first call initialises the container; later calls do nothing.
     */
    public void initialize(Context context) {
        if (!initialized) {
            initialized = true;
            adsContainer.init(context);
        }
    }

    /** Hands the user's consent to the ad network. */
    public void setConsent(ConsentState state) {
        adsContainer.setConsent(state);
    }

    public void addBanner(Activity activity, ViewGroup container) {
        bannerContainer = container;
        adsContainer.getBanner().showInto(activity, container);
    }

    /**
     * Empties the container but keeps the reference, so a later destroyBanner still reaches it;
     * before any addBanner it does nothing.
     */
    public void removeBanner() {
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }

    /**
     * Also forgets the container, so later removeBanner calls do nothing until addBanner runs
     * again.
     */
    public void destroyBanner() {
        removeBanner();
        bannerContainer = null;
    }

    public void pauseBanner() {
        adsContainer.getBanner().pause();
    }

    public void resumeBanner(Activity activity) {
        adsContainer.getBanner().bindActivity(activity);
        adsContainer.getBanner().resume();
    }

    public void setRewardedAdCallbacks(RewardedAdCallbacks callbacks) {
        rewardedAdCallbacks = callbacks;
    }

    /**
     * With no callbacks set, no load is started and nothing reports that.
     */
    public void initializeRewardedAd(Activity activity) {
        if (rewardedAdCallbacks != null) {
            adsContainer.getFullScreen().load(activity, rewardedAdCallbacks);
        }
    }

    /**
     * Reads the container directly, so it answers even when no callbacks were set.
     */
    public boolean isRewardedAdLoaded() {
        return adsContainer.getFullScreen().isLoaded();
    }

    public void showRewardedAd(Activity activity) {
        if (rewardedAdCallbacks != null) {
            adsContainer.getFullScreen().show(activity, rewardedAdCallbacks);
        }
    }
}
