/*
 * Turns an install-source check into an analytics event named install_source, carrying the
 * installer and whether that installer was expected.
 */
package appcore;

import android.os.Bundle;

import ru.almeto.modern.calculator.lib.Calculator;

/**
 * Logs where the app was installed from.
 */
public class InstallSourceListener {
    private final Calculator activity;

    public InstallSourceListener(Calculator activity) {
        this.activity = activity;
    }

    public void onInstallSourceChecked(String installer, boolean expected) {
        Bundle params = new Bundle();
        // String.valueOf turns a null installer into the text "null" rather than leaving the key
        // unset.
        params.putString("installer", String.valueOf(installer));
        params.putBoolean("expected", expected);
        Calculator.logAnalyticsEventFor(activity, "install_source", params);
    }
}
