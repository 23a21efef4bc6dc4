/*
 * Robolectric tests that open the settings screen from the calculator, click each entry and check
 * the dialogs, started intents and preferences that result, and the effect back on the calculator.
 * The file also supplies row and tap, which the other screen tests use: row finds an entry's row
 * by its title text, and tap clicks that row and settles. Intents started by the app are read one
 * at a time from the application shadow's queue through nextStarted.
 */
package ru.almeto.modern.calculator.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.yandex.mobile.ads.common.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.billing.BillingHolder;
import app.billing.StoreBillingProvider;
import consent.ConsentDecorator;
import ru.almeto.modern.calculator.R;

/**
 * Each entry of the settings screen, reached from the calculator's settings key.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    @After
    public void drain() {
        StartApp.drain();
    }

    private Activity activity;

    private void openSettings() {
        activity = CalculatorScreenTest.startReturning();
        activity.findViewById(R.id.bt_Settings).performClick();
        StartApp.settle();
    }

    /** The row of the entry with this title, shown or not. */
    static View row(Activity activity, int textId) {
        // The search starts at the decor view, so it covers the whole activity window.
        return row(activity.getWindow().getDecorView(), activity.getString(textId));
    }

    private static View row(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            // The title TextView sits two levels below the clickable row, so its grandparent is
            // returned.
            return (View) view.getParent().getParent();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Children are scanned last to first, so when several views match, the one found in
            // the later subtree wins; null means no TextView anywhere has this exact text.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = row(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(Activity activity, int textId) {
        // row returns null for an absent title, so a missing entry fails here with a
        // NullPointerException.
        row(activity, textId).performClick();
        StartApp.settle();
    }

    private Intent nextStarted() {
        // Each call removes and returns the next started intent, or null when none is queued.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void clearHistoryAsksAndEmptiesTheHistory() {
        activity = CalculatorScreenTest.startReturning();
        // The keys 1, +, 1, = put one entry into the history before it is cleared.
        for (int key : new int[]{R.id.bt_1, R.id.bt_Plus, R.id.bt_1, R.id.bt_Equal}) {
            activity.findViewById(key).performClick();
            StartApp.settle();
        }
        activity.findViewById(R.id.bt_Settings).performClick();
        StartApp.settle();
        tap(activity, R.string.p_clear_history_title);
        AlertDialog dialog = (AlertDialog) StartApp.showingDialog();
        assertEquals(activity.getString(R.string.p_clear_history_question),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button confirms the clearing; the history screen then shows tv_NoHistory,
        // which the test takes as empty.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle();
        StartApp.pressBack(activity);
        StartApp.settle();
        activity.findViewById(R.id.bt_History).performClick();
        StartApp.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_NoHistory).getVisibility());
    }

    @Test
    public void themeAndRemoveAdsEntriesNavigate() {
        openSettings();
        tap(activity, R.string.p_theme);
        assertNotNull(activity.findViewById(R.id.vp_Themes));
        StartApp.pressBack(activity);
        StartApp.settle();
        tap(activity, R.string.p_remove_ads);
        assertNotNull(activity.findViewById(R.id.bt_Remove3Days));
    }

    @Test
    public void removeAdsEntryIsHiddenOnceAdsAreBought() throws Exception {
        // Reflection replaces the private provider of the BillingHolder singleton with one that
        // reports a purchase.
        Field provider = BillingHolder.class.getDeclaredField("provider");
        provider.setAccessible(true);
        provider.set(BillingHolder.getInstance(), new StoreBillingProvider() {
            @Override
            public boolean isPurchased() {
                return true;
            }
        });
        try {
            openSettings();
            View entry = row(activity, R.string.p_remove_ads);
            assertEquals(View.GONE, entry.getVisibility());
            assertFalse(entry.isEnabled());
        } finally {
            // A fresh StoreBillingProvider is restored even if an assertion fails, so later tests
            // do not inherit the purchased state.
            provider.set(BillingHolder.getInstance(), new StoreBillingProvider());
        }
    }

    @Test
    public void rateOpensTheMarketThenTheWebAddress() {
        openSettings();
        tap(activity, R.string.p_rate);
        // On the first tap no activity check is on, so the market intent is recorded as started.
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());

        String web = activity.getString(R.string.c_app_web_path, activity.getPackageName());
        // With checkActivities on, starting an intent that no activity resolves throws. Only the
        // web address is registered, so the market intent fails and the test expects the web
        // address to be started instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new android.content.pm.ResolveInfo());
        tap(activity, R.string.p_rate);
        assertEquals(web, nextStarted().getDataString());
    }

    @Test
    public void aboutShowsTheVersion() {
        openSettings();
        View about = row(activity, R.string.p_about);
        // The summary is the version label, three spaces, then "1.0".
        assertEquals(activity.getString(R.string.p_version) + "   1.0",
                ((TextView) about.findViewById(android.R.id.summary)).getText().toString());
    }

    @Test
    public void consentEntryAsksAgainAndRecordsTheAnswer() {
        openSettings();
        tap(activity, R.string.p_consent_title);
        StartApp.showingDialog().findViewById(R.id.bt_Decline).performClick();
        StartApp.settle();
        // A newly created decorator reads the stored answer, and both it and the Yandex MobileAds
        // consent flag must be false after Decline.
        ConsentDecorator decorator = AdsModule.createConsentDecorator();
        assertFalse(decorator.getState(activity).isGranted());
        assertFalse(MobileAds.getUserConsent());
    }

    @Test
    public void contactPrivacyAndTermsStartTheirIntents() {
        openSettings();
        tap(activity, R.string.p_contact_title);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        tap(activity, R.string.p_privacy_policy_title);
        assertEquals(activity.getString(R.string.p_privacy_policy_url), nextStarted().getDataString());
        tap(activity, R.string.p_terms_title);
        assertEquals(activity.getString(R.string.p_terms_url), nextStarted().getDataString());
    }

    @Test
    public void vibrationSwitchIsStoredAndKeysThenVibrate() {
        openSettings();
        tap(activity, R.string.p_vibrate);
        // The default of false makes the assertion prove that the tap stored true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(activity.getString(R.string.key_vibrate), false));
        StartApp.pressBack(activity);
        StartApp.settle();
        activity.findViewById(R.id.bt_7).performClick();
        // This is checked right after the click with no settle, so the vibration must start during
        // the click itself.
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
