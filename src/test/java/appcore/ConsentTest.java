/*
 * Robolectric tests that drive the consent flow through a real activity. The consent decorator
 * shows its dialog and a button is clicked in it. The test then checks the stored state, the
 * receiver callback and the ad SDK's consent flag. Each click is followed by idling the main
 * looper, so work posted by the click runs before the asserts. The last test also checks that a
 * second start shows no new dialog once an answer exists.
 */
package appcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.yandex.mobile.ads.common.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import consent.ConsentDecorator;
import consent.ConsentReceiver;
import consent.ConsentState;
import ru.almeto.common.preferences.ConsentPreference;
import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.AdsManager;
import ru.almeto.modern.calculator.lib.AdsModule;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Clicks the given button in the newest alert dialog, then runs everything queued on the main
     * looper, so callbacks posted by the click have run before the caller asserts.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChoiceIsStoredAndReachesTheReceiver() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConsentDecorator decorator = AdsModule.createConsentDecorator();
        // Nothing has been stored yet in a fresh Robolectric run, so the state starts as null.
        assertNull(decorator.getState(activity));
        List<ConsentState> received = new ArrayList<>();
        decorator.show(activity, new ConsentReceiver() {
            @Override
            public void onConsentChanged(ConsentState state) {
                received.add(state);
            }
        });
        answer(R.id.bt_Accept);

        // Exactly one callback is expected: the receiver hears the choice once, and the state read
        // back afterwards must agree with it.
        assertEquals(1, received.size());
        assertTrue(received.get(0).isGranted());
        assertTrue(decorator.getState(activity).isGranted());
    }

    @Test
    public void thePreferenceAsksFromAThemedContext() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The preference gets a themed wrapper rather than the activity itself, so the dialog is
        // shown from a wrapped context.
        ConsentPreference preference = new ConsentPreference(
                new android.view.ContextThemeWrapper(activity, android.R.style.Theme_Material_Light));
        preference.setConsentDecorator(AdsModule.createConsentDecorator());
        assertTrue(preference.onPreferenceClick(preference));
        answer(R.id.bt_Accept);
        // A freshly created decorator still sees the grant, so the choice is read from storage
        // rather than from the decorator instance that asked.
        assertTrue(AdsModule.createConsentDecorator().getState(activity).isGranted());
    }

    @Test
    public void startAsksOnceAndHandsTheAnswerToTheAdSdk() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The ad manager is initialized before the start sequence runs; after a decline, the SDK's
        // consent flag is expected to read false.
        AdsManager.getInstance(activity).initialize(activity);
        AppInitializer.getInstance().start(activity);
        answer(R.id.bt_Decline);
        assertFalse(MobileAds.getUserConsent());

        // Answered once, it is not asked again.
        android.app.Dialog asked = ShadowAlertDialog.getLatestDialog();
        AppInitializer.getInstance().start(activity);
        // Compares the latest dialog by identity: had the second start asked again, a new dialog
        // would now be the latest.
        assertEquals(asked, ShadowAlertDialog.getLatestDialog());
        AdsManager.onActivityDestroy();
    }
}
