/*
 * Serves ads from one provider at a time, taken from an ordered queue, and moves on to the next
 * provider when a banner or rewarded ad fails. The nested builder fills the queue and can order
 * the three provider kinds by a two-letter country code. The banner path takes the head provider
 * lazily and keeps it in currentProvider until resetProvider drops it, and pause, resume, destroy
 * and removeBanner act only on that provider. The rewarded path uses a separate queue that each
 * loadRewardedAd call rebuilds, so showRewardedAd needs an earlier load that picked a provider.
 */
package ru.almeto.modern.calculator.lib.adproviders;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

import util.CountryCodeMatcher;

public class AdStrategy {

    /**
     * Banner providers not yet taken; getProvider polls from it, so a provider leaves this queue
     * once it is taken and is never put back.
     */
    private final LinkedBlockingQueue<AdProvider> adProviders;
    private AdProvider currentProvider = null;
    /**
     * Stays null until the first loadRewardedAd and is replaced by a new queue on every call.
     */
    private LinkedBlockingQueue<AdProvider> rewardedAdProviders = null;
    private AdProvider currentRewardedAdProvider = null;
    /**
     * Guards currentProvider and adProviders; the rewarded fields are read and written without it.
     */
    private final Object syncRoot = new Object();

    private AdStrategy(LinkedBlockingQueue<AdProvider> adProviders) {
        this.adProviders = adProviders;
    }

    /**
     * Returns the held provider, or else polls and initializes the next one. It returns null once
     * the queue is empty and no provider is held. The check and the poll share the lock, so two
     * callers cannot take different providers.
     */
    private AdProvider getProvider(final Context context) {
        synchronized (syncRoot) {
            if (currentProvider == null && adProviders.size() > 0) {
                currentProvider = adProviders.poll();
                if (currentProvider != null && !currentProvider.isInitialized()) {
                    currentProvider.initialize(context);
                }
            }
        }
        return currentProvider;
    }

    /**
     * Returns null before any loadRewardedAd, and also once the rewarded queue is used up.
     */
    private AdProvider getRewardedAdProvider(final Context context) {
        if (currentRewardedAdProvider == null) {
            if (rewardedAdProviders == null)
                return null;
            currentRewardedAdProvider = rewardedAdProviders.poll();
            if (currentRewardedAdProvider != null && !currentRewardedAdProvider.isInitialized()) {
                currentRewardedAdProvider.initialize(context);
            }
        }
        return currentRewardedAdProvider;
    }

    private boolean loadNextProviderRewardedAd(final Context context, final RewardedAdListener listener) {
        final AdProvider provider = getRewardedAdProvider(context);
        if (provider == null) {
            return false;
        }
        provider.loadRewardedAd(context, new RewardedAdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailed() {
                // Drop the failed provider so the next one in the queue is tried
                currentRewardedAdProvider = null;
                // Each failure polls one more provider. With queue [A, B], A fails and B is tried;
                // if B also fails, poll returns null, this returns false, and the caller's
                // onAdFailed runs once.
                final boolean hasProviders = loadNextProviderRewardedAd(context, listener);
                if (!hasProviders) {
                    listener.onAdFailed();
                }
            }
        });
        // True only means a load was started, not that an ad arrived.
        return true;
    }

    private void resetProvider() {
        synchronized (syncRoot) {
            if (currentProvider != null) {
                currentProvider.setBannerListener(null);
                currentProvider = null;
            }
        }
    }

    public void addBanner(final Context context, final ViewGroup container) {
        final AdProvider provider = getProvider(context);
        if (provider == null)
            return;
        provider.setBannerListener(new BannerListener() {
            @Override
            public void onBannerLoaded() {

            }

            @Override
            public void onBannerFailed() {
                // The order matters: removeBanner works through currentProvider, so it must run
                // before resetProvider clears it. The retry then takes the next provider, and the
                // recursion ends when getProvider returns null.
                removeBanner(container);
                resetProvider();
                addBanner(context, container);
            }
        });
        provider.showBanner(context, container);
    }

    public void destroy() {
        if (currentProvider != null) {
            currentProvider.destroy();
        }
    }

    /**
     * Only the providers still queued are reached; a provider already taken as current has left
     * adProviders.
     */
    public void initialize(Context context) {
        for (AdProvider provider : adProviders) {
            provider.initialize(context);
        }
    }

    public void loadRewardedAd(final Context context, final RewardedAdListener listener) {
        // currentRewardedAdProvider is not cleared here, so a provider held from an earlier load
        // gets this load before the new queue is read.
        rewardedAdProviders = new LinkedBlockingQueue<>();
        synchronized (syncRoot) {
            if (currentProvider != null) {
                try {
                    // The current banner provider goes first, then the untried ones. Iterating
                    // does not remove them from adProviders.
                    rewardedAdProviders.put(currentProvider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (AdProvider provider : adProviders) {
                try {
                    rewardedAdProviders.put(provider);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        loadNextProviderRewardedAd(context, listener);
    }

    public void pause() {
        if (currentProvider != null) {
            currentProvider.pause();
        }
    }

    public void removeBanner(final ViewGroup container) {
        if (currentProvider == null)
            return;
        currentProvider.removeBanner(container);
    }

    public void resume() {
        if (currentProvider != null) {
            currentProvider.resume();
        }
    }

    public void showRewardedAd(final Activity activity, final RewardDisplayListener listener) {
        if (currentRewardedAdProvider == null) {
            listener.onDisplayFailed();
            return;
        }
        currentRewardedAdProvider.showRewardedAd(activity, listener);
    }

    public static class Builder {
        LinkedBlockingQueue<AdProvider> providers = new LinkedBlockingQueue<>();

        /**
         * Uses the SIM country first and the network country second, the latter skipped for CDMA
         * phones, and lowercases a value only if it has exactly two characters. The locale
         * fallback is returned as is and may be empty or uppercase.
         */
        private static String getCountryCode(Context context) {
            try {
                final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String countryCode = manager.getSimCountryIso();
                if (countryCode != null && countryCode.length() == 2) return countryCode.toLowerCase(Locale.US);
                if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    countryCode = manager.getNetworkCountryIso();
                    if (countryCode != null && countryCode.length() == 2) return countryCode.toLowerCase(Locale.US);
                }
            } catch (Exception e) {
                // Fall back to the device locale below
            }
            return context.getResources().getConfiguration().locale.getCountry();
        }

        public Builder withDefaultProvider() {
            providers.add(new DefaultAdProvider());
            return this;
        }

        public Builder withRestrictedRegionProvider() {
            providers.add(new RestrictedRegionAdProvider());
            return this;
        }

        public Builder withCisProvider() {
            providers.add(new CisAdProvider());
            return this;
        }

        public AdStrategy build() {
            return new AdStrategy(providers);
        }

        /**
         * Appends to any providers already added. For example, "kz" gives Cis, Default,
         * Restricted; "ir" gives Restricted, Default, Cis; any other code gives Default, Cis,
         * Restricted.
         */
        public Builder forCountry(final Context context) {
            String country = getCountryCode(context);
            if (CountryCodeMatcher.matchesAny(true, country, "ru", "by", "tm", "tj", "kz"))
                return withCisProvider().withDefaultProvider().withRestrictedRegionProvider();
            if (CountryCodeMatcher.matchesAny(true, country, "cn", "cu", "ir", "kp", "sy", "ye", "mm"))
                return withRestrictedRegionProvider().withDefaultProvider().withCisProvider();
            return withDefaultProvider().withCisProvider().withRestrictedRegionProvider();
        }
    }
}
