/*
 * Checks that the ad manager adds a banner only after the SDK start it queues on the main looper
 * has run, and that removing the banner empties the container. The manager is built around the ads
 * container from AdsModule, whose banner here is a TextView showing "Ad".
 */
package ru.almeto.admodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.almeto.modern.calculator.lib.AdsModule;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    @Test
    public void bannerGoesIntoTheContainerOnceTheSdkIsReadyAndIsRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsManager manager = new AdsManager(AdsModule.createAdsContainer(activity));
        FrameLayout container = new FrameLayout(activity);

        manager.initialize(activity);
        manager.addBanner(activity, container);
        // This addBanner call comes before the looper is idled, while the start is still queued,
        // so it must add nothing.
        assertEquals("no banner before the SDK has started", 0, container.getChildCount());

        // Running the queued start lets the second addBanner place exactly one view.
        shadowOf(Looper.getMainLooper()).idle();
        manager.addBanner(activity, container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof TextView);
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());

        manager.removeBanner();
        assertEquals(0, container.getChildCount());
    }
}
