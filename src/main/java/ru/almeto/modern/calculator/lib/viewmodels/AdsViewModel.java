/*
 * Drives the rewarded ad and the remove-ads purchase state that data binding shows. The rewarded
 * ad is loaded through AdsManager with a bounded number of retries, and billing goes through the
 * provider held by BillingHolder. The view should call setOnAdsStateChangedListener before
 * initialize, because the no-provider case reports only to a listener that is already set.
 * initialize connects billing, and the provider answers through onInitialized and
 * onRemoveAdsPurchased. Ad progress is kept in state and pushed to bindings by setState, while
 * reward status is read from SettingsStore on each query.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import ads.RewardedAdCallbacks;
import app.billing.BillingHolder;
import app.billing.BillingProvider;
import core.SettingsStore;
import ru.almeto.components.lib.binding.ObservableViewModel;
import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.AdsManager;

public class AdsViewModel extends ObservableViewModel implements BillingProvider.Listener {
    /**
     * These are the values of state; getStateStr shows the same text for DISABLED and READY.
     */
    public static final int STATE_DISABLED = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_FAILED = 3;

    public interface OnAdsStateChangedListener {
        void onMessageCode(int messageCode);

        void onMessage(String message);

        void onAdsRemoved();

        void onBillingUnavailable();
    }

    private final AdsManager adsManager;
    private BillingProvider billingManager = null;
    /**
     * Stays true from initialize until the provider calls onInitialized, and stays true for good
     * if no provider is found. While it is set, onRemoveAdsPurchased and checkPurchases do
     * nothing.
     */
    private boolean initializing = true;
    private int rewardedAdLoadCount = 0;

    private final String EDITION_NONE = "NONE";
    private final String EDITION_PAID = "PAID";
    private final String EDITION_FREE = "FREE";

    private int state = STATE_DISABLED;

    private OnAdsStateChangedListener listener;

    public AdsViewModel(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public void initializeRewardedAd(Activity activity) {
        // Nothing loads while ads are hidden, either by a purchase or by an active reward.
        if (isAdsHidden()) return;
        loadAd(activity);
    }

    private void loadAd(Activity activity) {
        // An active reward disables the ad without requesting one.
        if (SettingsStore.getInstance().isRewardActive()) {
            setState(STATE_DISABLED);
            return;
        }

        // Counts load requests for this call, starting at 1. Each failure adds one, so the fifth
        // failure brings it to 6 and stops the retries, which allows at most five loads. Failures
        // to show retry without changing it.
        rewardedAdLoadCount = 1;
        setState(STATE_LOADING);

        // The callbacks are installed before the first load so that its outcome reaches them. Each
        // callback keeps activity for its retries.
        adsManager.setRewardedAdCallbacks(new RewardedAdCallbacks() {
            @Override
            public void onAdLoaded() {
                setState(STATE_READY);
            }

            @Override
            public void onAdFailedToLoad() {
                setState(STATE_FAILED);

                rewardedAdLoadCount++;

                // Give up after five failed load attempts
                if (rewardedAdLoadCount > 5) return;

                adsManager.initializeRewardedAd(activity);
            }

            @Override
            public void onAdClosed() {
                // Closing the ad without a reward leaves it ready to be shown again.
                setState(STATE_READY);
            }

            @Override
            public void onRewardEarned() {
                // The reward is stored before the listener is told, so isAdsHidden already returns
                // true inside onAdsRemoved.
                SettingsStore.getInstance().activateReward();
                if (listener != null) listener.onAdsRemoved();
                setState(STATE_DISABLED);
            }

            @Override
            public void onAdFailedToShow() {
                setState(STATE_FAILED);
                adsManager.initializeRewardedAd(activity);
            }
        });

        adsManager.initializeRewardedAd(activity);
    }

    public void showAd(Activity activity) {
        // The reward may have become active since the ad was loaded.
        if (SettingsStore.getInstance().isRewardActive()) {
            setState(STATE_DISABLED);
            return;
        }

        // Without a loaded ad the call is ignored and state is left unchanged.
        if (!adsManager.isRewardedAdLoaded()) return;

        adsManager.showRewardedAd(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (billingManager == null) return;
        billingManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void buyRemoveAds(Activity activity) {
        if (billingManager == null) return;
        billingManager.purchase(activity);
    }

    /**
     * Both version checks return false when no provider was found.
     */
    public boolean isFreeVersion() {
        return billingManager != null && !billingManager.isPurchased();
    }

    public boolean isPaidVersion() {
        return billingManager != null && billingManager.isPurchased();
    }

    public boolean isNoneVersion() {
        return false;
    }

    public boolean isNoAds() {
        return isPaidVersion() || isNoneVersion() && SettingsStore.getInstance().isRewardActive();
    }

    /**
     * Exact negation of isAdsHidden.
     */
    public boolean isAdsShown() {
        return !isNoAds() && !SettingsStore.getInstance().isRewardActive();
    }

    public boolean isAdsHidden() {
        return isNoAds() || SettingsStore.getInstance().isRewardActive();
    }

    /**
     * The purchase is offered only for a free version whose provider reports that it is ready.
     */
    public boolean isRemoveAdsForeverShown(Context context) {
        if (billingManager == null) return false;
        return isFreeVersion() && billingManager.isReady(context);
    }

    public String getRemoveAdsPrice() {
        // Returns null when no provider was found.
        if (billingManager == null) return null;
        return billingManager.getPrice();
    }

    /**
     * Not an interface override; it passes a numeric message to the listener, or drops it if no
     * listener is set.
     */
    public void onMessage(int messageCode) {
        if (listener != null) listener.onMessageCode(messageCode);
    }

    @Override
    public void onMessage(String message) {
        if (listener != null) listener.onMessage(message);
    }

    public boolean isAdAvailable() {
        return getState() == STATE_READY;
    }

    /**
     * Reads the parameter, not the field, so a caller can map any state value to its text.
     */
    public String getStateStr(Context context, int state) {
        if (state == STATE_LOADING)
            return context.getString(R.string.p_ad_loading);

        else if (state == STATE_FAILED)
            return context.getString(R.string.p_cannot_load_ad);

        else return context.getString(R.string.watch_the_ad);
    }

    public int getState() {
        return state;
    }

    public void initialize(Activity activity) {
        initializing = true;
        // If the provider is absent, only the listener hears about it, and initializing stays
        // true.
        billingManager = BillingHolder.getInstance().getProvider();

        if (billingManager == null) {
            if (listener != null) listener.onBillingUnavailable();
            return;
        }

        // The listener is set before connect so that the provider's onInitialized reaches this
        // object.
        billingManager.setListener(this);
        billingManager.connect(activity);
    }

    public void consumeAll(Activity activity) {
        if (billingManager == null) return;
        // Forwards to the provider's onResume.
        billingManager.onResume(activity);
    }

    @Override
    public void onInitialized(Activity activity, boolean checkPurchases) {
        // Cleared first so that purchase callbacks arriving during the check are delivered.
        initializing = false;
        if (billingManager == null || !checkPurchases) {
            notifyPropertyChanged(2);
            return;
        }

        // A check that throws is retried by running this method again 3000 ms later on a new
        // Handler. Until a check completes without an exception, no property change is sent from
        // here.
        billingManager.checkPurchased(activity).addOnCompleteListener(result -> {
            if (result.getException() != null) {
                new Handler().postDelayed(() -> onInitialized(activity, checkPurchases), 3000);
                return;
            }

            notifyPropertyChanged(2);
            if (listener != null) listener.onBillingUnavailable();
        });
        // The price query runs alongside the purchase check, and its completion sends a property
        // change whether or not it succeeded.
        billingManager.querySkuDetails(activity)
                .addOnCompleteListener(result -> notifyPropertyChanged(22));
    }

    @Override
    public void onRemoveAdsPurchased() {
        // Ignored during initialization, because onInitialized sends its own notification.
        if (initializing) return;
        if (listener != null) listener.onAdsRemoved();
        notifyPropertyChanged(2);
    }

    public void checkPurchases(Activity activity) {
        if (!initializing && billingManager != null) {
            // A failed check is retried every 3000 ms in the same way as in onInitialized.
            billingManager.checkPurchased(activity).addOnCompleteListener(result -> {
                if (result.getException() != null) {
                    new Handler().postDelayed(() -> checkPurchases(activity), 3000);
                    return;
                }
                // Only a non-null true result counts as a purchase; the cast expects the task to
                // yield a Boolean.
                if (result.getResult() == null || !(Boolean) result.getResult()) return;
                onRemoveAdsPurchased();
            });
        }
    }

    public void setOnAdsStateChangedListener(OnAdsStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Every state change notifies two bound property ids, so views bound to either one refresh.
     */
    private void setState(int state) {
        this.state = state;
        notifyPropertyChanged(23);
        notifyPropertyChanged(1);
    }

}
