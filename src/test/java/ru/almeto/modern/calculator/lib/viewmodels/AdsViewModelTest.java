/*
 * Robolectric tests of AdsViewModel built over the real AdsManager on a plain Activity. setUp
 * initialises SettingsStore, builds and initialises the manager, and attaches a listener that
 * records each message and the strings "removed" and "billing answered" in order. It then idles
 * the main looper so that work posted during setup has run. The tests assert on that event list
 * and on the view model's queries, and tearDown calls AdsManager.onActivityDestroy after every
 * test.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.billing.StoreBillingProvider;
import core.SettingsStore;
import ru.almeto.modern.calculator.lib.AdsManager;

@RunWith(RobolectricTestRunner.class)
public class AdsViewModelTest {
    private Activity activity;
    private AdsViewModel viewModel;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The store is initialised with this activity before the ads manager is created over it.
        SettingsStore.init(activity);
        AdsManager adsManager = AdsManager.getInstance(activity);
        adsManager.initialize(activity);
        viewModel = new AdsViewModel(adsManager);
        viewModel.setOnAdsStateChangedListener(new AdsViewModel.OnAdsStateChangedListener() {
            @Override
            public void onMessageCode(int messageCode) {
            }

            @Override
            public void onMessage(String message) {
                events.add(message);
            }

            @Override
            public void onAdsRemoved() {
                events.add("removed");
            }

            @Override
            public void onBillingUnavailable() {
                events.add("billing answered");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        AdsManager.onActivityDestroy();
    }

    @Test
    public void aWatchedRewardedAdRemovesAdsForThreeDays() {
        viewModel.initializeRewardedAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewModel.isAdAvailable());
        assertTrue(viewModel.isAdsShown());

        viewModel.showAd(activity);
        // showAd completes within the call, leaving ads hidden and exactly one "removed" event.
        assertTrue(viewModel.isAdsHidden());
        assertEquals(List.of("removed"), events);

        // The period ends three days on.
        String key = "REWARD_UNTIL";
        long until = PreferenceManager.getDefaultSharedPreferences(activity).getLong(key, 0);
        // The stored end must lie within a minute of now plus REWARD_PERIOD_MS; for three days
        // that is now plus 259,200,000 ms.
        assertTrue(Math.abs(until - System.currentTimeMillis() - SettingsStore.REWARD_PERIOD_MS) < 60_000);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong(key, System.currentTimeMillis() - 1).commit();
        // Only the stored time changed, so the view model must read the end time when asked.
        assertTrue(viewModel.isAdsShown());
    }

    @Test
    public void billingStaysUnpaidAndAPurchaseReportsWhy() {
        viewModel.initialize(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, initialize has answered exactly once through onBillingUnavailable.
        assertEquals(List.of("billing answered"), events);
        assertTrue(viewModel.isFreeVersion());
        assertTrue(viewModel.isRemoveAdsForeverShown(activity));

        viewModel.buyRemoveAds(activity);
        // The purchase report follows the billing answer as the second event.
        assertEquals(StoreBillingProvider.UNPAID_MESSAGE, events.get(1));
        assertFalse(viewModel.isPaidVersion());
        assertTrue(viewModel.isAdsShown());
    }
}
