/*
 * Runs the consent step when an activity starts. start reads the stored answer through a new
 * ConsentDecorator. It asks the user only when no answer is stored and the activity can host the
 * dialog. applyConsent then hands the answer to the AdsManager and notifies each waiting
 * AppStateListener. Listeners are notified once and then dropped. initConsentPreference connects a
 * settings entry to the same decorator and the AdsManager.
 */
package appcore;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import consent.ConsentDecorator;
import consent.ConsentReceiver;
import consent.ConsentState;
import ru.almeto.common.preferences.ConsentPreference;
import ru.almeto.modern.calculator.lib.AdsManager;
import ru.almeto.modern.calculator.lib.AdsModule;

/**
 * Starts the app's shared parts for an activity: the consent (asked once), which it hands to the
 * ads, then tells its listeners that consent is ready.
 */
public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();
    private final List<AppStateListener> listeners = new ArrayList<>();

    public static AppInitializer getInstance() {
        return instance;
    }

    /**
     * Returns this so registrations can be chained; a listener added twice is notified twice.
     */
    public AppInitializer addAppStateListener(AppStateListener listener) {
        listeners.add(listener);
        return this;
    }

    public void start(Activity activity) {
        ConsentDecorator decorator = AdsModule.createConsentDecorator();
        ConsentState state = decorator.getState(activity);
        // When no answer is stored and the activity is not a FragmentActivity, the dialog cannot
        // be shown. In that case null goes straight to applyConsent, and the waiting listeners are
        // still released.
        if (state == null && activity instanceof FragmentActivity) {
            decorator.show((FragmentActivity) activity, new ConsentReceiver() {
                @Override
                public void onConsentChanged(ConsentState answer) {
                    applyConsent(activity, answer);
                }
            });
        } else {
            applyConsent(activity, state);
        }
    }

    /**
     * The settings entry asks with the same consent dialog, and a new answer goes to the ads.
     */
    public void initConsentPreference(Context context, ConsentPreference preference) {
        if (preference == null) {
            return;
        }
        preference.setConsentDecorator(AdsModule.createConsentDecorator());
        // A change made from settings updates the ads but, unlike applyConsent, does not notify
        // the listeners.
        preference.setConsentCallback(state -> {
            AdsManager adsManager = AdsManager.getInstance(context);
            // When no AdsManager is available, the answer is dropped.
            if (adsManager != null) {
                adsManager.setConsent(state);
            }
        });
    }

    void applyConsent(Activity activity, ConsentState state) {
        AdsManager adsManager = AdsManager.getInstance(activity);
        if (adsManager != null) {
            adsManager.setConsent(state);
        }
        // The list is copied and cleared before notifying. A listener that registers again inside
        // onConsentReady therefore waits for the next applyConsent, instead of being called in
        // this loop or disturbing the iteration.
        List<AppStateListener> ready = new ArrayList<>(listeners);
        listeners.clear();
        for (AppStateListener listener : ready) {
            listener.onConsentReady();
        }
    }
}
