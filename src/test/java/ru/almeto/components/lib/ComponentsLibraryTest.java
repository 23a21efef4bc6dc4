/*
 * Robolectric tests for the components library. Each test builds a fresh activity and drives a
 * dialog, setting, view, XML helper or utility through its public calls. Listener results are
 * collected into the shared events list, and the asserts compare the whole list, so both content
 * and order are checked. Helpers find the newest alert dialog, the last window a custom dialog
 * added and the next activity started. Another helper idles the main looper so posted callbacks
 * finish before an assert.
 */
package ru.almeto.components.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ru.almeto.components.lib.dialogs.OnSimpleMultipleChoiceDlgListener;
import ru.almeto.components.lib.dialogs.PolicyDialog;
import ru.almeto.components.lib.dialogs.ProgressHelper;
import ru.almeto.components.lib.dialogs.SettingsDlg;
import ru.almeto.components.lib.dialogs.SimpleChoiceDlg;
import ru.almeto.components.lib.dialogs.SimpleDatePickerDlg;
import ru.almeto.components.lib.dialogs.SimpleEditDlg;
import ru.almeto.components.lib.dialogs.SimpleMultiChoiceDlg;
import ru.almeto.components.lib.dialogs.SimpleRateDlg;
import ru.almeto.components.lib.dialogs.SimpleYesNoDlg;
import ru.almeto.components.lib.dialogs.WaitDlg;
import ru.almeto.components.lib.firebase.AnalyticsHelper;
import ru.almeto.components.lib.settings.ListSetting;
import ru.almeto.components.lib.settings.MyOtherAppsSetting;
import ru.almeto.components.lib.settings.Setting;
import ru.almeto.components.lib.settings.TitleSetting;
import ru.almeto.components.lib.views.EditField;
import ru.almeto.components.lib.xml.Node;
import ru.almeto.components.lib.xml.XmlDocument;

/**
 * The components library's jobs, through its own public calls in an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentsLibraryTest {
    /**
     * Rebuilt in setUp before every test, so no dialog or preference view carries over between
     * tests.
     */
    private AppCompatActivity activity;
    /**
     * Empty for each test, because JUnit creates a new instance of the class per test method;
     * listeners append their calls here as strings.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialogs have a visible
        // window to attach to.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Runs every task queued on the main looper, so callbacks posted by a click have run before
     * the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The last window a custom dialog added. */
    private View topWindow() {
        // Dialogs that add their own views to the window manager are not found through
        // ShadowAlertDialog, so the added views are read from the shadow window manager.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> views = windows.getViews();
        // Throws if no view has been added, since the index is then -1.
        return views.get(views.size() - 1);
    }

    private Intent nextStarted() {
        // Takes the oldest intent started from the application and removes it, so a second call
        // returns the next start.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void yesNoDialogReportsTheAnswerWithItsObject() {
        // Two separate dialogs with their own objects: the listener gets the button constant and
        // the object given to show, so the list ends as YES item, then NO other.
        new SimpleYesNoDlg<String>(activity, R.string.rate_title, "Sure?")
                .show((which, obj) -> events.add(which + " " + obj), "item");
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        new SimpleYesNoDlg<String>(activity, R.string.rate_title, "Sure?")
                .show((which, obj) -> events.add(which + " " + obj), "other");
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of(SimpleYesNoDlg.YES + " item", SimpleYesNoDlg.NO + " other"), events);
    }

    @Test
    public void choiceAndMultiChoiceDialogsReportTheChosenItems() {
        CharSequence[] items = {"one", "two", "three"};
        // The cast fixes which listener type the lambda implements.
        new SimpleChoiceDlg<String>(activity, "Pick", items)
                .show((ru.almeto.components.lib.dialogs.OnSimpleChoiceDlgListener<String>)
                        (which, obj) -> events.add(which + " " + obj), "first");
        // Clicking item 1 reports index 1 with the object, giving "1 first", with no button press
        // needed.
        shadowOf(latestAlert()).clickOnItem(1);
        assertEquals(List.of("1 first"), events);

        Integer[] objects = {10, 20, 30};
        List<Object> checked = new ArrayList<>();
        // Item 0 starts checked and clicking item 2 checks it too, so on OK the listener gets the
        // objects at 0 and 2, namely 10 and 30, followed by the passed object.
        new SimpleMultiChoiceDlg<String, Integer>(activity, "Pick", items, objects, new boolean[]{true, false, false})
                .show((OnSimpleMultipleChoiceDlgListener<String, Integer>) (chosen, all, obj) -> {
                    checked.addAll(chosen);
                    checked.add(obj);
                }, "second");
        shadowOf(latestAlert()).clickOnItem(2);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(10, 30, "second"), checked);
    }

    @Test
    public void editAndDateDialogsReportWhatWasEntered() {
        new SimpleEditDlg<String>(activity, R.string.rate_title, R.string.rate_text)
                .show((text, obj) -> events.add(text + " " + obj), "note");
        AlertDialog edit = latestAlert();
        ((EditText) edit.findViewById(R.id.csef_et_Text)).setText("hello");
        // Text typed into the dialog's field reaches the listener with the object on OK, giving
        // "hello note".
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("hello note"), events);

        Calendar date = Calendar.getInstance();
        date.set(2024, Calendar.MARCH, 5);
        List<Calendar> set = new ArrayList<>();
        // The object is null here; the listener keeps only the calendar.
        new SimpleDatePickerDlg<String>(activity, R.string.rate_title, date).show((calendar, obj) -> set.add(calendar), null);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's date is changed after it is shown, so the listener must report the picker's
        // current date, not the one the dialog was built with.
        picker.updateDate(2025, Calendar.JULY, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2025, set.get(0).get(Calendar.YEAR));
        assertEquals(Calendar.JULY, set.get(0).get(Calendar.MONTH));
        assertEquals(9, set.get(0).get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void rateDialogComesOnTheCountedLaunchAndOpensTheStore() {
        // The counter is checked against 3: the first two calls show nothing, the third shows the
        // rate dialog, and the stored counter then reads 3.
        SimpleRateDlg.CheckAndShowRateDlg(activity, 3);
        SimpleRateDlg.CheckAndShowRateDlg(activity, 3);
        // Null means no dialog has been shown at all in this test.
        assertNull(ShadowDialog.getLatestDialog());
        SimpleRateDlg.CheckAndShowRateDlg(activity, 3);
        AlertDialog rate = latestAlert();
        assertTrue(rate.isShowing());
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt(Util.PREF_RATE_COUNTER, 0));

        ((RatingBar) rate.findViewById(R.id.rb_Rate)).setRating(5);
        // Setting a rating of 5 is enough to start the store intent for this package; no button is
        // pressed.
        Intent market = nextStarted();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
    }

    @Test
    public void waitAndProgressDialogsShowAndGo() {
        // Built with true; the test then expects the back key to hide the dialog and call the
        // cancel listener exactly once.
        WaitDlg wait = new WaitDlg(activity, true);
        wait.setOnCancelListener(() -> events.add("canceled"));
        wait.show();
        assertTrue(wait.isDlgShown());
        // The window's key listener gets the back key.
        wait.onKey(topWindow(), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(wait.isDlgShown());
        assertEquals(List.of("canceled"), events);

        // Each ProgressHelper call is followed by idle(), so anything it posts to the main looper
        // has run before the progress value or the showing state is checked.
        ProgressHelper.show(activity, false, 10, "Copying");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        ProgressHelper.postProgress(4);
        idle();
        assertEquals(4, progress.getProgress());
        ProgressHelper.hide();
        idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void policyIsAskedUntilItIsClosedOnce() {
        // AskPolicy returns true while the policy has not been closed; after its button is
        // clicked, a second call returns false.
        assertTrue(PolicyDialog.AskPolicy(activity));
        topWindow().findViewById(R.id.bt_Policy).performClick();
        assertFalse(PolicyDialog.AskPolicy(activity));
    }

    @Test
    public void settingsDialogShowsItsSettingsAndListsStoreTheChoice() {
        // The two ListSettings differ by the extra true argument: the first is changed through its
        // inline spinner, the second through a click that opens a choice dialog.
        ListSetting full = new ListSetting("COLOR", "red", activity);
        ListSetting brief = new ListSetting("SIZE", "s", activity, true);
        // Both get the same two values with separate display labels; the preference stores the
        // value string, such as blue, not the label Blue.
        for (ListSetting setting : List.of(full, brief)) {
            setting.setTitle(setting == full ? "Colour" : "Size");
            setting.setValues(List.of("red", "blue"));
            setting.setDisplayValues(List.of("Red", "Blue"));
        }
        TitleSetting about = new TitleSetting(R.string.rate_title, activity, false);
        about.setOnClickListener(() -> events.add("about"));
        MyOtherAppsSetting apps = new MyOtherAppsSetting(activity);
        // Four settings, so the settings container must hold exactly four rows, in this order.
        List<Setting> settings = List.of(full, brief, about, apps);
        SettingsDlg dialog = new SettingsDlg(activity, "Options", settings);
        dialog.show();

        View form = topWindow();
        assertEquals("Options", ((TextView) form.findViewById(R.id.sf_tv_Title)).getText().toString());
        android.view.ViewGroup list = form.findViewById(R.id.sf_sv_Settings);
        assertEquals(4, list.getChildCount());

        Spinner spinner = list.getChildAt(0).findViewById(R.id.sl_s_Values);
        // Selecting index 1 goes through the spinner's selection callback, which is why idle()
        // runs before the stored COLOR value reads blue.
        spinner.setSelection(1);
        idle();
        assertEquals("blue", PreferenceManager.getDefaultSharedPreferences(activity).getString("COLOR", null));

        // The brief setting opens an alert; picking item 1 stores SIZE as blue with no idling
        // needed.
        list.getChildAt(1).performClick();
        shadowOf(latestAlert()).clickOnItem(1);
        assertEquals("blue", PreferenceManager.getDefaultSharedPreferences(activity).getString("SIZE", null));

        list.getChildAt(2).performClick();
        assertEquals(List.of("about"), events);
        // The other-apps row starts an intent whose data is the app path string resource.
        list.getChildAt(3).performClick();
        assertEquals(activity.getString(R.string.m_app_path), nextStarted().getDataString());

        // Shown again, it still lists each setting once.
        form.findViewById(R.id.sf_bt_OK).performClick();
        dialog.show();
        assertEquals(4, list.getChildCount());
    }

    @Test
    public void editFieldAppliesItsAttributesAndForwardsEvents() {
        // showLabel2 and showCheckBox set to false hide those views, while the label and hint are
        // copied into the label text and the edit text's hint.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.label, "Sum")
                .addAttribute(android.R.attr.hint, "0.00")
                .addAttribute(R.attr.showLabel2, "false")
                .addAttribute(R.attr.showCheckBox, "false")
                .build();
        EditField field = new EditField(activity, attrs);
        assertEquals("Sum", ((TextView) field.findViewById(R.id.ef_tv_Label)).getText().toString());
        EditText text = field.findViewById(R.id.ef_et_EditText);
        assertEquals("0.00", text.getHint().toString());
        assertEquals(View.GONE, field.findViewById(R.id.ef_tv_Label2).getVisibility());
        assertEquals(View.GONE, field.findViewById(R.id.ef_cb_CheckBox).getVisibility());
        // Attributes left out change nothing: no ems limit, no image.
        assertEquals(Integer.MAX_VALUE, text.getMaxWidth());
        assertNull(((ImageView) field.findViewById(R.id.ef_iv_Button)).getDrawable());

        // The field's click listener fires when its image button is clicked, and it receives the
        // field itself as the view, so the event reads click true.
        field.setOnClickListener(v -> events.add("click " + (v == field)));
        field.setOnFocusChangeListener((v, hasFocus) -> events.add("focus " + hasFocus));
        field.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                events.add("text " + s);
            }
        });
        field.findViewById(R.id.ef_iv_Button).performClick();
        // Calls the inner edit text's focus listener directly; the field passes it on to its own
        // listener as focus true.
        text.getOnFocusChangeListener().onFocusChange(text, true);
        // setText goes through the inner edit text, so the watcher sees 12 and getText reads it
        // back.
        field.setText("12");
        assertEquals(List.of("click true", "focus true", "text 12"), events);
        assertEquals("12", field.getText().toString());

        // A handler that the layout names with android:onClick is called.
        ClickHost host = new ClickHost(activity);
        // The field's context is the ClickHost, which declares onFieldClick, so clicking the image
        // button calls it once.
        new EditField(host, Robolectric.buildAttributeSet().addAttribute(android.R.attr.onClick, "onFieldClick").build())
                .findViewById(R.id.ef_iv_Button).performClick();
        assertEquals(1, host.clicks);
    }

    /** A context holding a handler named by android:onClick. */
    public static class ClickHost extends ContextWrapper {
        /**
         * Counts calls to onFieldClick.
         */
        int clicks;

        public ClickHost(Context base) {
            super(base);
        }

        /**
         * Public with a single View parameter, the signature that a handler named by
         * android:onClick needs.
         */
        public void onFieldClick(View view) {
            clicks++;
        }
    }

    @Test
    public void xmlDocumentLoadsNodesAndSavesThemBack() throws Exception {
        XmlDocument document = new XmlDocument();
        // The root is history, with a size attribute and two entry children; get(1) is the second
        // entry, 2*3.
        document.loadXML("<?xml version=\"1.0\"?><history size=\"2\"><entry>1+1</entry><entry>2*3</entry></history>");
        Node root = document.getDocumentNode();
        assertEquals("history", root.getNodeName());
        assertEquals("2", root.getAttribute("size"));
        assertEquals(2, root.getChildsByName("entry").size());
        assertEquals("2*3", root.get(1).getTextContent());

        Node added = new Node("entry");
        added.setTextContent("4/2");
        // Adds a child, then reloads from getXML: the copy has three children, with the new text
        // last.
        root.add(added);
        XmlDocument reloaded = new XmlDocument();
        reloaded.loadXML(document.getXML());
        assertEquals(3, reloaded.getDocumentNode().size());
        assertEquals("4/2", reloaded.getDocumentNode().get(2).getTextContent());

        // Edits keep the name index and the parent links.
        root.retainAll(List.of(added));
        // retainAll drops both loaded entries, and the name index must drop them too, leaving only
        // the added node.
        assertEquals(List.of(added), root.getChildsByName("entry"));
        Node swapped = new Node("entry");
        // set replaces the child at index 0; the new node must get root as its parent and take the
        // old node's place in the name index.
        root.set(0, swapped);
        assertSame(root, swapped.getParentNode());
        assertEquals(List.of(swapped), root.getChildsByName("entry"));

        // A given encoding is declared, and a saved file is written in it.
        XmlDocument wide = new XmlDocument(XmlDocument.UTF_16);
        wide.loadXML("<history><entry>1+1</entry></history>");
        assertTrue(wide.getXML().contains("encoding='UTF-16'"));
        File file = new File(activity.getCacheDir(), "history.xml");
        wide.save(file.getPath());
        XmlDocument read = new XmlDocument();
        // try-with-resources closes the stream once load returns.
        try (FileInputStream stream = new FileInputStream(file)) {
            read.load(stream);
        }
        assertEquals("1+1", read.getDocumentNode().get(0).getTextContent());
    }

    @Test
    public void utilRules() {
        // The first argument turns on case-insensitive matching, so Sin matches SIN only when it
        // is true; a null value matches a null candidate, and a value with no candidates gives
        // false.
        assertTrue(Util.OneOf(true, "Sin", "cos", "SIN"));
        assertFalse(Util.OneOf(false, "Sin", "cos", "SIN"));
        assertTrue(Util.OneOf(false, null, "a", null));
        assertFalse(Util.OneOf(false, "a"));

        // One template per count range: 0 uses the zero text, 1 the singular, 3 the few form and 5
        // the many form, with the count formatted into %s.
        assertEquals("none", Util.GetCounterString(0, "none", "%s item", "%s items (few)", "%s items"));
        assertEquals("1 item", Util.GetCounterString(1, "none", "%s item", "%s items (few)", "%s items"));
        assertEquals("3 items (few)", Util.GetCounterString(3, "none", "%s item", "%s items (few)", "%s items"));
        assertEquals("5 items", Util.GetCounterString(5, "none", "%s item", "%s items (few)", "%s items"));

        // Keeps at most two decimals and drops a zero fraction: 3.14159 gives 3.14, and 2.0 gives
        // 2.
        assertEquals("3.14", Util.GetMoneyFormat(3.14159));
        assertEquals("2", Util.GetMoneyFormat(2.0));

        Calendar now = Calendar.getInstance();
        // Seconds since the epoch, so converting back loses the milliseconds; the expected value
        // is cut to whole seconds, for example 1234567 ms becomes 1234000.
        long seconds = Util.GetUnixTimestamp(now);
        assertEquals(now.getTimeInMillis() / 1000 * 1000, Util.GetCalendarFromUnixTimestamp(seconds).getTimeInMillis());

        assertTrue(Util.IsNullOrEmpty(null));
        assertTrue(Util.IsNullOrEmpty(""));
        // A single space counts as not empty, so no trimming is done.
        assertFalse(Util.IsNullOrEmpty(" "));
        assertTrue(Util.ContainsIgnoreCase("Calculator", "CALC"));
        // A null string gives false rather than throwing.
        assertFalse(Util.ContainsIgnoreCase(null, "a"));
    }

    @Test
    public void analyticsSendsFirstOpenThenTwoDaysEvent() {
        List<String> logged = new ArrayList<>();
        // The first call logs the area event with its area; the second call in the same session
        // logs nothing more.
        AnalyticsHelper.setupDefaultAnalytics(activity, "settings", (name, params) -> logged.add(name + " " + params.get("area")));
        AnalyticsHelper.setupDefaultAnalytics(activity, "settings", (name, params) -> logged.add(name));
        assertEquals(List.of("area settings"), logged);

        String firstOpen = activity.getString(R.string.key_first_open);
        // Backdating first open by three days makes the next call log two_days_open with days 3,
        // and the call after that logs nothing more.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong(firstOpen, System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000).commit();
        AnalyticsHelper.setupDefaultAnalytics(activity, "settings", (name, params) -> logged.add(name + " " + params.getLong("days")));
        AnalyticsHelper.setupDefaultAnalytics(activity, "settings", (name, params) -> logged.add(name));
        assertEquals(List.of("area settings", "two_days_open 3"), logged);
    }

    @Test
    public void linkPreferenceOpensItsUrlThenItsFallback() {
        // The link first starts an intent for its main url; Robolectric records it even though no
        // activity handles it.
        ru.almeto.components.lib.preferences.LinkPreferenceX link =
                new ru.almeto.components.lib.preferences.LinkPreferenceX(activity);
        link.setUrl("market://details?id=app");
        link.setFallbackUrl("https://store.example/app");
        link.performClick();
        assertEquals("market://details?id=app", nextStarted().getDataString());

        // With activity checking on, the main url has no activity to handle it, so the fallback
        // url, registered as resolvable, is started instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://store.example/app")),
                new android.content.pm.ResolveInfo());
        link.performClick();
        assertEquals("https://store.example/app", nextStarted().getDataString());
    }
}
