/*
 * An Android preference screen, built from R.xml.settings, for font type, font size, color,
 * policy, history clearing and the app version. Changes to the three appearance preferences are
 * stored by onPreferenceChange itself. Clicks on the policy item open a dialog. A click on clear
 * history opens a yes/no dialog whose answer returns through onClick, which removes the saved
 * history string. Back sends the user to the package's launch activity.
 */
package ru.almeto.modern.calculator.lib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ru.almeto.components.lib.dialogs.OnSimpleYesNoDlgListener;
import ru.almeto.components.lib.dialogs.PolicyDialog;
import ru.almeto.components.lib.dialogs.SimpleYesNoDlg;

public class CalculatorSettings extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, OnSimpleYesNoDlgListener<Object> {
    /**
     * Stores the new value itself with a synchronous commit and returns false so the preference
     * does not persist it a second time. The String cast means each of the three listened
     * preferences must produce String values.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences.Editor editor = preference.getEditor();
        editor.putString(preference.getKey(), (String) newValue);
        editor.commit();
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findPreference returns null for a key missing from the settings resource, and the
        // listener calls below would then throw.
        addPreferencesFromResource(R.xml.settings);

        Preference fontTypeP = findPreference(getResources().getString(
                R.string.key_font_type));
        Preference fontSizeP = findPreference(getResources().getString(
                R.string.key_font_size));
        Preference colorP = findPreference(getResources().getString(
                R.string.key_color));
        Preference policyP = findPreference(getResources().getString(
                R.string.key_policy));
        Preference clearHistoryP = findPreference(getResources().getString(
                R.string.key_clear_history));
        
        fontTypeP.setOnPreferenceChangeListener(this);
        colorP.setOnPreferenceChangeListener(this);
        fontSizeP.setOnPreferenceChangeListener(this);
        
        policyP.setOnPreferenceClickListener(this);
        
        clearHistoryP.setOnPreferenceClickListener(this);

        try {
            Preference aboutP = findPreference(getResources().getString(R.string.key_about));
            
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            
            // The summary becomes the version label, three spaces, then the package versionName;
            // if the package lookup fails, the error goes to Crashlytics and the summary keeps its
            // resource value.
            aboutP.setSummary(getResources().getString(R.string.p_version)
                    + "   " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        	FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * super is not called, so the default back handling does not run.
     */
    @Override
    public void onBackPressed() {
        // Return to the launcher activity, clearing the activities above it
        Intent mStartActivity = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(mStartActivity);
    }

    /**
     * Keys are matched case-insensitively against the resource strings; returning false leaves any
     * further click handling to the preference.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if(preference.getKey().equalsIgnoreCase(getResources().getString(R.string.key_policy))) {
            PolicyDialog.ShowPolicy(this);
        }
        else if(preference.getKey().equalsIgnoreCase(getResources().getString(R.string.key_clear_history))) {
            clearHistory();
        }
        return false;
    }

    private void clearHistory() {
        // The dialog reports its answer to this activity's onClick, with null as the data.
        SimpleYesNoDlg<Object> dlg = new SimpleYesNoDlg<>(this, R.string.p_clear_history_title, R.string.p_clear_history_question);
        dlg.show(this, null);
    }

    @Override
    public void onClick(int which, Object data) {
        // Only YES clears the history; any other answer leaves it intact.
        if(which == SimpleYesNoDlg.YES) {
            // Writing null for a key has the same effect as removing it, and apply saves in the
            // background.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("HistoryValues", null);
            editor.apply();
        }
    }
}
