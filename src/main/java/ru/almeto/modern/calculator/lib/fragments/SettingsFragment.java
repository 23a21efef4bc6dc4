/*
 * Settings screen built from an XML preference resource. onCreatePreferences wires click listeners
 * for the clear-history, color and rewarded-ad entries, sets up the consent and rate-app entries,
 * and shows the app version on the about entry. onPreferenceClick dispatches on the preference
 * key, ignoring case. Clear history opens a confirmation dialog whose positive button clears
 * history through CalculatorViewModel. Color and rewarded-ad navigate away only from nav_settings;
 * the rewarded-ad entry first initializes the ad. onResume re-applies the rewarded-ad visibility
 * from AdsViewModel each time the screen resumes.
 */
package ru.almeto.modern.calculator.lib.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.Preference;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.backpress.TypedPreferenceFragment;

import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import ru.almeto.common.preferences.ConsentPreference;
import ru.almeto.components.lib.preferences.LinkPreferenceX;
import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.lib.viewmodels.AdsViewModel;
import ru.almeto.modern.calculator.lib.viewmodels.CalculatorViewModel;

import appcore.AppInitializer;

/**
 * Shows settings section
 */

public class SettingsFragment extends TypedPreferenceFragment<Calculator> implements Preference.OnPreferenceClickListener {

    /**
     * The rewarded-ad entry is kept in a field so that onResume can re-evaluate it after
     * onCreatePreferences has built the screen.
     */
    AdsViewModel adsViewModel;
    Preference rewardedAdPreference;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Both fields stay null when onCreatePreferences returned early or found no entry, so the
        // check is skipped then.
        if (adsViewModel != null && rewardedAdPreference != null) {
            if (adsViewModel.isNoAds()) {
                rewardedAdPreference.setEnabled(false);
                rewardedAdPreference.setVisible(false);
            } else {
                rewardedAdPreference.setOnPreferenceClickListener(this);
            }
        }
        super.onResume();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        Context context = getContext();
        Calculator activity = getHostActivity();
        // Without a context or host activity the screen is left without preferences.
        if (context == null || activity == null) return;

        //Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.settings, rootKey);

        adsViewModel = activity.getAdsProvider().get(AdsViewModel.class);

        Preference clearHistoryPref = findPreference(getResources().getString(R.string.key_clear_history));
        Preference changeThemePref = findPreference(getString(R.string.key_color));
        rewardedAdPreference = findPreference(getResources().getString(R.string.key_rewarded_ad));
        // The CONSENT key must map to a ConsentPreference, or this cast throws.
        ConsentPreference consentPreference = (ConsentPreference) findPreference("CONSENT");

        AppInitializer.getInstance().initConsentPreference(getContext(), consentPreference);

        if (rewardedAdPreference != null) {
            // Unlike onResume, a missing AdsViewModel also hides the entry here.
            if (adsViewModel == null || adsViewModel.isNoAds()) {
                rewardedAdPreference.setEnabled(false);
                rewardedAdPreference.setVisible(false);
            } else {
                rewardedAdPreference.setOnPreferenceClickListener(this);
            }
        }

        if (changeThemePref != null) {
            changeThemePref.setOnPreferenceClickListener(this);
        }

        if (clearHistoryPref != null) {
            clearHistoryPref.setOnPreferenceClickListener(this);
        }

        LinkPreferenceX ratePreferenceX = (LinkPreferenceX) findPreference("RATE_APP");
        if (ratePreferenceX != null) {
            // Both the primary and the fallback address are formatted from string resources with
            // this app's package name.
            ratePreferenceX.setUrl(getString(R.string.c_app_path, context.getPackageName()));
            ratePreferenceX.setFallbackUrl(
                    getString(R.string.c_app_web_path, context.getPackageName()));
        }

        // Looking up this app's own package info can throw NameNotFoundException; it is recorded
        // to Crashlytics and the summary is left unchanged.
        try {
            Preference aboutPref = findPreference(getResources().getString(R.string.key_about));
            String version = getResources().getString(R.string.p_version);
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (aboutPref != null)
                aboutPref.setSummary(version + "   " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (getContext() == null) return false;
        if (preference.getKey().equalsIgnoreCase(getResources().getString(R.string.key_clear_history))) {
            showClearHistoryDialog();
        } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_color))) {
            if (getView() == null) return false;
            NavDestination nd = Navigation.findNavController(getView()).getCurrentDestination();
            if (nd == null) return false;
            // Navigation happens only while the current destination is nav_settings; from any
            // other destination the click does nothing.
            if (nd.getId() == R.id.nav_settings) {
                Navigation.findNavController(getView()).navigate(R.id.settings_to_themes);
            }
        } else if (preference.getKey().equalsIgnoreCase(getResources().getString(R.string.key_rewarded_ad))) {
            if (getView() == null || adsViewModel == null) return false;
            NavDestination nd = Navigation.findNavController(getView()).getCurrentDestination();
            if (nd == null) return false;
            if (nd.getId() == R.id.nav_settings) {
                // The rewarded ad is initialized with the host activity before navigating to the
                // remove-ads screen.
                adsViewModel.initializeRewardedAd(getHostActivity());
                Navigation.findNavController(getView()).navigate(R.id.go_remove_ads);
            }
        }
        return false;
    }

    /**
     * The positive button leads to onClearHistoryConfirmed; the negative one runs doNothing, and
     * the dialog closes by itself either way.
     */
    private void showClearHistoryDialog() {
        final Context context = getContext();
        if (context == null) return;
        final DialogInterface.OnClickListener ignoreClickListener = SettingsFragment::ignoreDialogClick;
        final DialogInterface.OnClickListener clearClickListener = (dialog, which) -> onClearHistoryConfirmed(dialog, which);
        new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.p_clear_history_title)
                .setMessage(R.string.p_clear_history_question)
                .setPositiveButton(android.R.string.yes, clearClickListener)
                .setNegativeButton(android.R.string.no, ignoreClickListener)
                .create().show();
    }

    public static void ignoreDialogClick(DialogInterface dialog, int which) {
        doNothing(dialog, which);
    }

    /**
     * The dialog and button arguments are unused; only the context and host activity checks decide
     * whether history is cleared.
     */
    private void onClearHistoryConfirmed(DialogInterface dialog, int which) {
        Context context = getContext();
        if (context == null) return;
        Calculator activity = getHostActivity();
        if (activity == null) return;
        CalculatorViewModel calculatorViewModel = activity.getActivityProvider().get(CalculatorViewModel.class);
        calculatorViewModel.clearHistory();
    }

    private static void doNothing(DialogInterface dialog, int which) {
    }


    /**
     * Static entry point that runs the confirmed clear-history action for the given fragment.
     */
    public static void onClearHistoryClick(final SettingsFragment fragment, final DialogInterface dialog, final int which) {
        fragment.onClearHistoryConfirmed(dialog, which);
    }
}
