/*
 * Robolectric tests for the ad banner in fl_AdContainer and for the remove-ads screen, which is
 * reached through the settings. Each test starts the calculator, clicks views and calls
 * StartApp.settle after each step so that posted work has run before any assertion. The tests
 * share state through SettingsStore and the default shared preferences. The reward test rewinds
 * REWARD_UNTIL there to make the reward expire.
 */
package ru.almeto.modern.calculator.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.billing.StoreBillingProvider;
import core.SettingsStore;
import ru.almeto.modern.calculator.R;

/**
 * The banner and the remove-ads screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsScreenTest {
    @After
    public void drain() {
        StartApp.drain();
    }

    private Activity activity;

    private ViewGroup banner() {
        return activity.findViewById(R.id.fl_AdContainer);
    }

    /**
     * The banner counts as shown only when its container is visible and holds exactly one child,
     * so a visible but empty container fails the check.
     */
    private boolean bannerShown() {
        return banner().getVisibility() == View.VISIBLE && banner().getChildCount() == 1;
    }

    private void openRemoveAds() {
        activity.findViewById(R.id.bt_Settings).performClick();
        StartApp.settle();
        // tap clicks the settings row with this title and settles, which opens the remove-ads
        // screen.
        SettingsScreenTest.tap(activity, R.string.p_remove_ads);
    }

    @Test
    public void bannerShowsOnceConsentIsGiven() {
        activity = Robolectric.buildActivity(Calculator.class).setup().get();
        StartApp.settle();
        // No banner before consent, because the consent dialog is still the showing dialog.
        assertFalse(bannerShown());
        // showingDialog returns null when no dialog is showing, so a missing consent dialog fails
        // here with a NullPointerException.
        StartApp.showingDialog().findViewById(R.id.bt_Accept).performClick();
        StartApp.settle();
        assertTrue(bannerShown());
        // Under test the single ad view is a TextView reading "Ad".
        assertEquals("Ad", ((TextView) banner().getChildAt(0)).getText().toString());
    }

    @Test
    public void removeForeverReportsUnpaidAndKeepsTheBanner() {
        activity = CalculatorScreenTest.startReturning();
        openRemoveAds();
        activity.findViewById(R.id.bt_RemoveForever).performClick();
        StartApp.settle();
        // The purchase fails with StoreBillingProvider.UNPAID_MESSAGE as a toast, and the banner
        // stays.
        assertEquals(StoreBillingProvider.UNPAID_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertTrue(bannerShown());
    }

    @Test
    public void threeDaysOfNoAdsAfterTheRewardedAd() {
        activity = CalculatorScreenTest.startReturning();
        openRemoveAds();
        activity.findViewById(R.id.bt_Remove3Days).performClick();
        StartApp.settle();
        assertFalse(bannerShown());
        // Watching the rewarded ad both hides the banner and marks the reward active in
        // SettingsStore.
        assertTrue(SettingsStore.getInstance().isRewardActive());

        // Storing an end time one millisecond in the past expires the reward, so the newly started
        // calculator must show the banner again.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("REWARD_UNTIL", System.currentTimeMillis() - 1).commit();
        activity = CalculatorScreenTest.startReturning();
        assertTrue(bannerShown());
    }

    @Test
    public void stateTextFollowsLoadingFailedAndReady() {
        activity = CalculatorScreenTest.startReturning();
        activity.findViewById(R.id.bt_Settings).performClick();
        StartApp.settle();
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later; setting null simulates no
        // connection, so the ad cannot load.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        SettingsScreenTest.tap(activity, R.string.p_remove_ads);
        assertEquals(activity.getString(R.string.p_cannot_load_ad), text(R.id.tv_AdState));
        assertFalse(activity.findViewById(R.id.bt_Remove3Days).isEnabled());

        StartApp.pressBack(activity);
        StartApp.settle();
        shadowOf(network).setActiveNetworkInfo(online);
        // This clicks without settling, so the intermediate loading text can still be read before
        // settle finishes the load.
        SettingsScreenTest.row(activity, R.string.p_remove_ads).performClick();
        assertEquals(activity.getString(R.string.p_ad_loading), text(R.id.tv_AdState));
        StartApp.settle();
        assertEquals(activity.getString(R.string.watch_the_ad), text(R.id.tv_AdState));
        assertTrue(activity.findViewById(R.id.bt_Remove3Days).isEnabled());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
