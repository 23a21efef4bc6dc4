/*
 * Robolectric tests that launch the Calculator activity and drive it by clicking its keys. Native
 * graphics mode is used so text is measured with real fonts. StartApp helpers settle the main
 * looper, find the showing dialog, search views by text and press back, and drain runs after each
 * test. startReturning seeds preferences so consent and coach marks are skipped, and it closes the
 * rate dialog if one appears. The first test instead walks the first-run path. The display,
 * preview, history, memory, clipboard, vibration and saved text size are checked through view ids
 * and stored settings.
 */
package ru.almeto.modern.calculator.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.theme.Typography;
import core.SettingsStore;
import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.viewmodels.BindingAdapters;

/**
 * The calculator screen's jobs, through the launched activity, with real font measuring.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalculatorScreenTest {
    /**
     * Calls StartApp.drain after every test, including one that fails.
     */
    @After
    public void drain() {
        StartApp.drain();
    }

    private Activity activity;

    /** Launches as a returning user: consent given, both screens' coach marks seen, rate dialog closed. */
    static Activity startReturning() {
        // commit() writes synchronously, so the flags are in place before the activity is built
        // and reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("CONSENT_Both_1", true)
                .putBoolean("COACH_MARK_MAIN_COACH_MARK", true)
                .putBoolean("COACH_MARK_THEME_COACH_MARK", true)
                .commit();
        Activity activity = Robolectric.buildActivity(Calculator.class).setup().get();
        // Lets the start sequence run to its end; a rate dialog may or may not be showing, so it
        // is dismissed only when present.
        StartApp.settle();
        Dialog rate = StartApp.showingDialog();
        if (rate != null) {
            rate.dismiss();
        }
        return activity;
    }

    /**
     * Settles after each click, so updates posted by one key finish before the next key is
     * pressed.
     */
    private void click(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            StartApp.settle();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startShowsTheCalculatorTheFirstRunCoachMarksAndTheRatingOnce() {
        // No preferences are seeded here, so the first-run path runs, with the consent dialog
        // first.
        activity = Robolectric.buildActivity(Calculator.class).setup().get();
        StartApp.settle();
        // First run: the consent question, then the coach marks over the calculator.
        StartApp.showingDialog().findViewById(R.id.bt_Accept).performClick();
        StartApp.settle();
        assertNotNull(activity.findViewById(R.id.tv_Tablo));
        ViewGroup root = activity.findViewById(R.id.fl_RootView);
        // The coach mark overlay is taken as the root's last child, the view added on top.
        View overlay = root.getChildAt(root.getChildCount() - 1);
        assertNotNull(StartApp.findByText(overlay, activity.getString(R.string.tap_to_open_settings)));
        overlay.performClick();
        StartApp.settle();
        assertNotNull(StartApp.findByText(overlay, activity.getString(R.string.tap_to_view_history)));
        // Back closes the coach marks before anything else.
        StartApp.pressBack(activity);
        StartApp.settle();
        // A null parent means back removed the overlay, and since the activity is not finishing,
        // back was not passed on.
        assertNull(overlay.getParent());
        assertFalse(activity.isFinishing());
        // The chain ends with the rate dialog, once per launch: neither a return from settings
        // nor a recreation (rotation, theme) asks again.
        Dialog rate = StartApp.showingDialog();
        assertNotNull(rate.findViewById(R.id.rb_Rate));
        rate.dismiss();
        activity.findViewById(R.id.bt_Settings).performClick();
        StartApp.settle();
        StartApp.pressBack(activity);
        StartApp.settle();
        assertNotNull(activity.findViewById(R.id.tv_Tablo));
        assertNull(StartApp.showingDialog());
        activity.recreate();
        StartApp.settle();
        assertNotNull(Calculator.getCurrent().findViewById(R.id.tv_Tablo));
        assertNull(StartApp.showingDialog());

        // A new launch after the coach marks were seen shows no first hint anywhere in its decor
        // view.
        Activity again = Robolectric.buildActivity(Calculator.class).setup().get();
        StartApp.settle();
        assertNull(StartApp.findByText(again.getWindow().getDecorView(),
                activity.getString(R.string.tap_to_open_settings)));
    }

    @Test
    public void arithmeticShowsThePreviewAndErrors() {
        activity = startReturning();
        click(R.id.bt_1, R.id.bt_2, R.id.bt_Plus, R.id.bt_3, R.id.bt_Multiply, R.id.bt_4);
        // The display shows × for multiply, and the preview already applies precedence: 12+3×4 =
        // 12+12 = 24.
        assertEquals("12+3×4", text(R.id.tv_Tablo));
        assertEquals("=24", text(R.id.tv_Result));
        click(R.id.bt_Equal);
        assertEquals("24", text(R.id.tv_Tablo));
        assertEquals("12+3×4", text(R.id.tv_History));

        // Dividing 24 by 0 gives a toast rather than a result.
        click(R.id.bt_Divide, R.id.bt_0, R.id.bt_Equal);
        assertEquals("Division by zero", ShadowToast.getTextOfLatestToast());
        click(R.id.bt_C);
        assertEquals("", text(R.id.tv_Tablo));

        // Text bound while the cleared text still slides out stays once the slide ends.
        BindingAdapters.animateTabloText(activity.findViewById(R.id.tv_Tablo), "24", "");
        BindingAdapters.setTextWithSlideIn(activity.findViewById(R.id.tv_Result), "=24", "");
        BindingAdapters.animateTabloText(activity.findViewById(R.id.tv_Tablo), "", "7");
        BindingAdapters.setTextWithSlideIn(activity.findViewById(R.id.tv_Result), "", "=7");
        StartApp.settle();
        assertEquals("7", text(R.id.tv_Tablo));
        assertEquals("=7", text(R.id.tv_Result));
    }

    @Test
    public void scientificKeysInLandscape() {
        // setQualifiers switches the configuration to landscape before launch, the layout with the
        // scientific keys.
        RuntimeEnvironment.setQualifiers("+land");
        activity = startReturning();
        click(R.id.bt_2, R.id.bt_SPower, R.id.bt_Plus, R.id.bt_9, R.id.bt_SRoot, R.id.bt_Equal);
        assertEquals("7", text(R.id.tv_Tablo));
        // sin 30 times pi is expected to start with 1.570796, that is 0.5 × 3.14159…, so sine
        // takes degrees; only the prefix is checked because the digit count depends on the display
        // width.
        click(R.id.bt_C, R.id.bt_OB, R.id.bt_3, R.id.bt_0, R.id.bt_CB, R.id.bt_Sin, R.id.bt_Multiply,
                R.id.bt_Pi, R.id.bt_Equal);
        // As many digits as the display holds.
        assertTrue(text(R.id.tv_Tablo).startsWith("1.570796"));
    }

    @Test
    public void memoryKeysShowTheIndicator() {
        activity = startReturning();
        assertFalse(visible(R.id.tv_Memory));
        // M+ stores 42 in memory, which shows the indicator and its value.
        click(R.id.bt_4, R.id.bt_2, R.id.bt_MPlus);
        assertTrue(visible(R.id.tv_Memory));
        assertEquals("42", text(R.id.tv_Memory_Value));
        // C clears only the display; MR brings back 42.
        click(R.id.bt_C, R.id.bt_MR);
        assertEquals("42", text(R.id.tv_Tablo));
        // MC empties the memory value text.
        click(R.id.bt_MC);
        assertEquals("", text(R.id.tv_Memory_Value));
    }

    @Test
    public void historyListsAppliesAndCloses() {
        activity = startReturning();
        // One finished calculation, 2×3, so the history list holds one row.
        click(R.id.bt_2, R.id.bt_Multiply, R.id.bt_3, R.id.bt_Equal, R.id.bt_C);
        click(R.id.bt_History);
        assertTrue(visible(R.id.ll_History));
        ListView list = activity.findViewById(R.id.lv_History);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2×3", ((TextView) row.findViewById(R.id.tv_HistoryExp)).getText().toString());

        // Clicking a row applies its result, 6, to the display and hides the history panel.
        row.performClick();
        StartApp.settle();
        assertFalse(visible(R.id.ll_History));
        assertEquals("6", text(R.id.tv_Tablo));

        click(R.id.bt_History, R.id.bt_Close);
        assertFalse(visible(R.id.ll_History));
        click(R.id.bt_History);
        // Back closes the open history first and leaves the activity running.
        StartApp.pressBack(activity);
        assertFalse(visible(R.id.ll_History));
        assertFalse(activity.isFinishing());
        // Back with nothing open leaves the screen.
        StartApp.pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressCopiesTheDisplay() {
        activity = startReturning();
        click(R.id.bt_7, R.id.bt_Plus, R.id.bt_1, R.id.bt_Equal);
        // Long pressing the display copies its text, 8, and shows a toast; long pressing the
        // history line copies the expression 7+1.
        activity.findViewById(R.id.tv_Tablo).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.msg_copied), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_History).performLongClick();
        assertEquals("7+1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void keysVibrateWhenEnabledAndTextSizesAreRemembered() {
        activity = startReturning();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration is off by default, so a key press does not vibrate.
        click(R.id.bt_1);
        assertFalse(shadowOf(vibrator).isVibrating());

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(SettingsStore.KEY_VIBRATION, true).commit();
        // Clicked without settling, so the vibration can still be seen; the expected duration is
        // 100 ms.
        activity.findViewById(R.id.bt_2).performClick();
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        StartApp.settle();

        // The saved size is looked up by screen name, current font file and size scale; after
        // settling, a size has been stored, and the button's text size matches it within one
        // pixel.
        SettingsStore store = SettingsStore.getInstance();
        String font = Typography.fonts.get(store.getFontIndex()).getFileName();
        float scale = Typography.fontSizes.get(store.getSizeIndex()).getScale();
        float saved = store.getSavedTextSize(activity, "CALCULATOR", font, scale);
        assertTrue(saved > 0);
        assertEquals(saved, ((TextView) activity.findViewById(R.id.bt_5)).getTextSize(), 1f);
    }
}
