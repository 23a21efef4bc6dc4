package appcore;

import ru.almeto.modern.calculator.lib.Calculator;

/**
 * Tells the activity when the app's start-up state allows ads.
 */
public class AppStateListener {
    private final Calculator activity;

    public AppStateListener(Calculator activity) {
        this.activity = activity;
    }

    public void onConsentReady() {
        Calculator.notifyConsentReady(activity);
    }
}
