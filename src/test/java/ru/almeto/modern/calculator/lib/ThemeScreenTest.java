/*
 * Robolectric tests of the theme screen: paging colour themes and fonts, the size slider, saving,
 * leaving with back, and the coach marks shown on the first visit. Each test opens the screen from
 * the calculator's settings. It then compares the preview, the first child of fl_Preview, by
 * identity, typeface or text size. Saved choices are read back as SettingsStore indices. Because
 * saving recreates the activity, the newest Calculator is taken from Calculator.getCurrent.
 */
package ru.almeto.modern.calculator.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.slider.Slider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import core.SettingsStore;
import ru.almeto.modern.calculator.R;

/**
 * The theme screen, reached through the settings, on a phone-sized screen that leaves the preview
 * room, with real font measuring.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeScreenTest {
    @After
    public void drain() {
        StartApp.drain();
    }

    private Activity activity;

    private void openThemes() {
        activity = CalculatorScreenTest.startReturning();
        activity.findViewById(R.id.bt_Settings).performClick();
        StartApp.settle();
        SettingsScreenTest.tap(activity, R.string.p_theme);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        StartApp.settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The preview's own view, inside its container. */
    private View preview() {
        // The preview view is replaced when the theme changes, so callers fetch it again rather
        // than keep it.
        return ((ViewGroup) activity.findViewById(R.id.fl_Preview)).getChildAt(0);
    }

    private static void swipeLeft(View pager) {
        long now = SystemClock.uptimeMillis();
        // The touch goes down five pixels from the right edge and up five pixels from the left
        // edge 50 ms later, with no move events in between; the test expects the pager to advance
        // one font.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() - 5, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 10, 0));
        StartApp.settle();
    }

    @Test
    public void pagingThemesAndFontsChangesTheChoiceAndThePreview() {
        openThemes();
        assertEquals("Gray", text(R.id.tv_ThemeName));
        View before = preview();
        click(R.id.bt_Theme_Next);
        assertEquals("Blue", text(R.id.tv_ThemeName));
        assertNotSame("the preview reloads in the new theme", before, preview());
        click(R.id.bt_Theme_Back);
        assertEquals("Gray", text(R.id.tv_ThemeName));
        // Gray is the first theme, so the back button is disabled there.
        assertTrue(!activity.findViewById(R.id.bt_Theme_Back).isEnabled());

        assertEquals("Montserrat", text(R.id.tv_FontName));
        // Typefaces are compared with equals, so a new object for the same font would not count as
        // a change.
        Object font = ((TextView) preview().findViewById(R.id.bt_5)).getTypeface();
        swipeLeft(activity.findViewById(R.id.vp_Fonts));
        assertEquals("Our First Kiss", text(R.id.tv_FontName));
        assertNotEquals(font, ((TextView) preview().findViewById(R.id.bt_5)).getTypeface());
    }

    @Test
    public void sliderChangesTheSizeAndThePreviewResizes() {
        openThemes();
        Slider slider = activity.findViewById(R.id.s_FontSize);
        assertEquals(4f, slider.getValue(), 0f);
        float size = ((TextView) preview().findViewById(R.id.bt_5)).getTextSize();
        // Moving the slider from 4 to 0 should give the f_ex_small label and a smaller text size
        // than before.
        slider.setProgress(0);
        StartApp.settle();
        assertEquals(activity.getString(R.string.f_ex_small), slider.getLabel());
        assertTrue(((TextView) preview().findViewById(R.id.bt_5)).getTextSize() < size);
    }

    @Test
    public void savePersistsAndTheRecreatedCalculatorShowsIt() {
        openThemes();
        Object font = ((TextView) preview().findViewById(R.id.bt_5)).getTypeface();
        click(R.id.bt_Theme_Next);
        click(R.id.bt_Font_Next);
        ((Slider) activity.findViewById(R.id.s_FontSize)).setProgress(2);
        StartApp.settle();
        click(R.id.bt_Save);

        SettingsStore store = SettingsStore.getInstance();
        // The expected indices are colour 1 after one step from Gray, which backKeepsTheOldLook
        // shows is stored as 0, and size 2 from the slider.
        assertEquals(1, store.getColorIndex());
        assertEquals(5, store.getFontIndex());
        assertEquals(2, store.getSizeIndex());
        // Saving recreated the activity, so the newest Calculator must differ from the one the
        // test opened.
        Calculator recreated = Calculator.getCurrent();
        assertNotSame(activity, recreated);
        assertNotNull(recreated.findViewById(R.id.tv_Tablo));
        TypedValue background = new TypedValue();
        // With references resolved, the window background comes back as colour data, and matching
        // blue_primary_normal shows that the Blue theme was applied.
        recreated.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(recreated.getColor(R.color.blue_primary_normal), background.data);
        assertNotEquals(font, ((TextView) recreated.findViewById(R.id.bt_5)).getTypeface());
    }

    @Test
    public void backKeepsTheOldLook() {
        openThemes();
        click(R.id.bt_Theme_Next);
        StartApp.pressBack(activity);
        StartApp.settle();
        // Back discards the unsaved step, leaving colour index 0, and closes the screen, so
        // vp_Themes is gone.
        assertEquals(0, SettingsStore.getInstance().getColorIndex());
        assertNull(activity.findViewById(R.id.vp_Themes));
    }

    @Test
    public void coachMarksOnTheFirstVisitOnly() {
        // The flag is written false both before and after startReturning, so whatever that start
        // stores, the theme screen opens with its coach mark unseen.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putBoolean("COACH_MARK_THEME_COACH_MARK", false).commit();
        activity = CalculatorScreenTest.startReturning();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("COACH_MARK_THEME_COACH_MARK", false).commit();
        activity.findViewById(R.id.bt_Settings).performClick();
        StartApp.settle();
        SettingsScreenTest.tap(activity, R.string.p_theme);
        // findByText skips views that are not visible, so hidden coach marks count as gone.
        View root = activity.findViewById(R.id.fl_RootView);
        assertNotNull(StartApp.findByText(root, activity.getString(R.string.swipe_l_r_theme)));
        // The first back closes only the coach marks; the second leaves the screen.
        StartApp.pressBack(activity);
        StartApp.settle();
        assertNull(StartApp.findByText(root, activity.getString(R.string.swipe_l_r_theme)));
        assertNotNull("back closed the coach marks, not the screen", activity.findViewById(R.id.vp_Themes));
        StartApp.pressBack(activity);
        StartApp.settle();
        SettingsScreenTest.tap(activity, R.string.p_theme);
        // On the second visit the stored flag keeps the coach marks away.
        assertNull(StartApp.findByText(root, activity.getString(R.string.swipe_l_r_theme)));
    }
}
