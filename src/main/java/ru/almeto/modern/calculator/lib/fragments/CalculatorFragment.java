/*
 * Builds the calculator screen: it inflates a data-bound layout tied to a CalculatorViewModel,
 * wires the tablo, history and digit buttons, and handles clicks, long clicks, back presses and
 * view-model messages. Font, size and color choices come from SettingsStore. On the first pre-draw
 * after onCreate, onPause or onResume, it measures how many digits fit in the tablo, stores that
 * in NumberFormats and preferences, then relabels the digit buttons and clears the entry. Showing
 * the history locks view-model input and hiding it unlocks it. Startup runs as a TaskChain of a
 * checker task, coach marks and a rate dialog, reached through the static forwarding methods.
 */
package ru.almeto.modern.calculator.lib.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import app.backpress.BackPressHandler;

import app.calculator.callbacks.TabloDrawListener;
import app.calculator.callbacks.HistoryDrawListener;
import app.calculator.callbacks.CoachMarksCallable;
import app.calculator.callbacks.RateDialogRunnable;

import chain.TaskChain;

import coachmark.CoachMarkHint;
import coachmark.CoachMarkSequence;
import coachmark.CoachMarkStep;

import calculatorbinding.FragmentCalculatorBinding;

import engine.NumberFormats;
import ru.almeto.components.lib.dialogs.SimpleRateDlg;
import core.SettingsStore;

import history.HistoryAdapter;

import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.viewmodels.CalculatorViewModel;

import startup.StartupManager;

import tasks.Task;
import tasks.TaskStep;

import app.theme.ThemeRegistry;

public class CalculatorFragment extends AutoSizeFragment implements ViewTreeObserver.OnPreDrawListener, View.OnClickListener, View.OnLongClickListener, HistoryAdapter.Listener, CalculatorViewModel.Listener, BackPressHandler {

    private View calculatorLayout;

    private View historyLayout;

    private TextView tabloView;

    private TextView historyText;

    private TabloDrawListener tabloDrawListener;

    private HistoryDrawListener historyDrawListener;

    private ListView historyList;

    private FrameLayout btnSettings;

    private FrameLayout btnHistory;

    private FrameLayout btnClose;

    /**
     * Each scroll flag makes the matching enable method below run its setMovementMethod call once.
     */
    private boolean tabloScrollEnabled = false;

    private boolean historyScrollEnabled = false;

    /**
     * True when the history overlay is currently shown.
     */
    private boolean historyVisible = false;

    /**
     * Maximum number of digits the tablo can display, computed lazily once the tablo has a real
     * measured width.
     */
    private int maxTabloDigits = 19;

    /**
     * Set by computeTabloDigits after a successful measurement, so later calls return
     * maxTabloDigits without measuring again.
     */
    private boolean tabloDigitsComputed = false;

    private Button btnZero;

    private Button btnOne;

    private Button btnTwo;

    private Button btnThree;

    private Button btnFour;

    private Button btnFive;

    private Button btnSix;

    private Button btnSeven;

    private Button btnEight;

    private Button btnNine;

    private Button btnTripleZero;

    private Button btnPoint;

    private Button btnPercent;

    /**
     * Preference key under which the symbol count of {@link NumberFormats} is stored.
     */
    final String symbolsKey = "Symbols";

    /**
     * Kept in a field so handleBack can dismiss the sequence while it is showing.
     */
    CoachMarkSequence coachMarks = null;

    /**
     * Set again in onCreate, onPause and onResume, so formats and button labels are refreshed on
     * the next pre-draw after each of these lifecycle calls.
     */
    boolean layoutPending = true;

    CalculatorViewModel viewModel;

    private FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getHostActivity() == null) {
            return;
        }

        // The key getters and vibrateShort below read SettingsStore.getInstance(), so init is
        // called here with the host activity first.
        SettingsStore.init(getHostActivity());
        layoutPending = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        layoutPending = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        layoutPending = true;
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Vibration happens before any branch, so every click, including one that then returns
        // early, gives the short tick.
        vibrateShort();
        if (view == btnSettings) {
            // hideHistory also unlocks view-model input, so leaving for settings never leaves
            // input locked.
            if (historyVisible) {
                hideHistory();
            }
            final NavDestination navDestination = Navigation.findNavController(view).getCurrentDestination();
            if (navDestination == null) {
                return;
            }
            // The settings action fires only when navDestination.getId() matches R.id.nav_calculator.
            if (navDestination.getId() == R.id.nav_calculator) {
                Navigation.findNavController(view).navigate(R.id.go_settings);
            }
        } else if (view == btnHistory) {
            showHistory();
        } else if (view == btnClose) {
            hideHistory();

        }
    }

    @Override
    protected int getFontKey() {
        // These three keys come from SettingsStore here, while PreviewFragment reads them from its
        // ThemeViewModel.
        return SettingsStore.getInstance().getFontIndex();
    }

    @Override
    protected int getFontSizeKey() {
        return SettingsStore.getInstance().getSizeIndex();
    }

    @Override
    protected int getLayoutVariant() {
        return SettingsStore.getInstance().getColorIndex();
    }

    /**
     * Invoked once the fragment view tree is set up: caches references to child views (tablo,
     * history, buttons), installs click listeners, registers a pre-draw listener for one-shot
     * digit-format bookkeeping, attaches draw and long-click copy listeners and kicks off
     * one-time startup checks.
     */
    @Override
    protected void onViewReady(final View view) {
        calculatorLayout = view.findViewById(R.id.ll_Calculator);
        historyLayout = view.findViewById(R.id.ll_History);

        historyList = view.findViewById(R.id.lv_History);

        tabloView = view.findViewById(R.id.tv_Tablo);
        historyText = view.findViewById(R.id.tv_History);


        btnSettings = view.findViewById(R.id.bt_Settings);
        btnHistory = view.findViewById(R.id.bt_History);
        btnClose = view.findViewById(R.id.bt_Close);


        btnSettings.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        btnClose.setOnClickListener(this);


        btnZero = view.findViewById(R.id.bt_0);
        btnOne = view.findViewById(R.id.bt_1);
        btnTwo = view.findViewById(R.id.bt_2);
        btnThree = view.findViewById(R.id.bt_3);
        btnFour = view.findViewById(R.id.bt_4);
        btnFive = view.findViewById(R.id.bt_5);
        btnSix = view.findViewById(R.id.bt_6);
        btnSeven = view.findViewById(R.id.bt_7);
        btnEight = view.findViewById(R.id.bt_8);
        btnNine = view.findViewById(R.id.bt_9);
        btnTripleZero = view.findViewById(R.id.bt_000);
        btnPoint = view.findViewById(R.id.bt_Point);
        btnPercent = view.findViewById(R.id.bt_Percent);

        // This fragment is the pre-draw listener, so onPreDraw runs before each tablo draw; the
        // three listeners added here are removed in onDestroyView.
        tabloView.getViewTreeObserver().addOnPreDrawListener(this);
        tabloDrawListener = new TabloDrawListener(this);
        historyDrawListener = new HistoryDrawListener(this);
        tabloView.getViewTreeObserver().addOnDrawListener(tabloDrawListener);
        historyText.getViewTreeObserver().addOnDrawListener(historyDrawListener);
        tabloView.setOnLongClickListener(this);
        historyText.setOnLongClickListener(this);

        // The host check comes after the listeners are attached, so views are fully wired even
        // when startup checks are skipped.
        if (getHostActivity() == null) {
            return;
        }

        runStartupChecks();
    }

    /**
     * The window's tree observer outlives this view, so the listeners added in onViewReady leave
     * with it.
     */
    @Override
    public void onDestroyView() {
        tabloView.getViewTreeObserver().removeOnPreDrawListener(this);
        tabloView.getViewTreeObserver().removeOnDrawListener(tabloDrawListener);
        historyText.getViewTreeObserver().removeOnDrawListener(historyDrawListener);
        super.onDestroyView();
    }

    private void runStartupChecks() {
        final WeakReference<Activity> activityRef = new WeakReference<>(getActivity());
        if (activityRef.get() == null) {
            return;
        }

        // Steps run in the order added: the startup checker task, then the coach marks callable,
        // then the rate dialog runnable, which keeps only the weak activity reference.
        final TaskChain sequence = new TaskChain();
        sequence
                .add(StartupManager
                        .getInstance()
                        .getChecker()
                        .createTask(activityRef.get()))
        .add(new TaskStep(Task.fromCallable(true, new CoachMarksCallable(this))))
        .add(new TaskStep(Task.fromRunnable(true, new RateDialogRunnable(activityRef))))
        ;
        sequence.start();
    }

    private void showHistory() {
        if (getContext() == null) {
            return;
        }
        // The old adapter loses this fragment as listener, so only the new adapter built below can
        // call onHistoryItemSelected.
        if (historyList.getAdapter() != null) {
            ((HistoryAdapter) historyList.getAdapter()).setListener(null);
        }
        if (null != viewModel) {
            // Input stays locked while the overlay is open; hideHistory is the matching unlock.
            viewModel.lockInput();
        }
        HistoryAdapter adapter = new HistoryAdapter(getContext(), getInflater(), viewModel);
        adapter.setListener(this);
        historyList.setAdapter(adapter);
        historyLayout.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        btnHistory.setVisibility(View.GONE);
        historyVisible = true;
    }

    private void hideHistory() {
        // INVISIBLE keeps the history layout in its place in the layout, while the close and
        // history buttons swap through GONE.
        historyLayout.setVisibility(View.INVISIBLE);
        btnClose.setVisibility(View.GONE);
        btnHistory.setVisibility(View.VISIBLE);
        historyVisible = false;
        if (null != viewModel) {
            viewModel.unlockInput();
        }
    }

    @Override
    public boolean onPreDraw() {
        // Returning true in every path lets the draw go ahead; the work below runs once per
        // pending flag.
        if (!layoutPending) {
            return true;
        }
        if (NumberFormats.getInstance().needsSymbolCount()) {
            // The digit count is saved under symbolsKey right after NumberFormats accepts it, and
            // is read back from NumberFormats rather than from the computed value.
            NumberFormats.getInstance().setSymbolCount(computeTabloDigits());
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(symbolsKey, NumberFormats.getInstance().getSymbolCount());
            edit.apply();
        }
        NumberFormats.getInstance().update();
        updateButtonLabels();
        // Runs after update and the relabel, so the cleared entry is shown with the refreshed
        // formats.
        viewModel.clearEntry();
        layoutPending = false;

        return true;
    }

    /**
     * Computes how many digits fit into the tablo TextView given its current font size, and
     * caches the result for future calls.
     *
     * @return The digit count. Returns -1 if called before the view is measured (not yet cached).
     */
    private int computeTabloDigits() {
        if (tabloDigitsComputed) {
            return maxTabloDigits;
        }

        // A copy of the tablo paint is resized, so measuring never changes the size the tablo
        // draws with.
        TextPaint textPaint = new TextPaint(tabloView.getPaint());
        AutoSizeFragment.TextSizes textSizes = computeTextSizes(tabloView);
        // The smallest size from computeTextSizes is also the lower bound TabloTextView shrinks
        // to, so the count matches the most text the tablo can show.
        textPaint.setTextSize(textSizes.smallSize);
        int viewWidth = tabloView.getMeasuredWidth();
        if (viewWidth <= 0) {
            // View not measured yet — signal "try again later".
            return -1;
        }

        DecimalFormat formatter = new DecimalFormat("0");
        float maxDigitWidth = -1f;
        String maxDigit = "0";
        // Formats the digits 0 through 8 and keeps the one with the widest glyph, so the count
        // below is for the worst case.
        for (int digit = 0; digit < 9; digit++) {
            float measured = textPaint.measureText(formatter.format(digit));
            if (measured > maxDigitWidth) {
                maxDigitWidth = measured;
                maxDigit = formatter.format(digit);
            }
        }

        // The leading minus and decimal point reserve room for a sign and separator before any
        // digits are counted.
        String referenceString = '-' + maxDigit + '.';
        int width = -1;
        int digitCount = 0;
        // Adds one widest digit per pass until the rounded width reaches the view width; e.g. with
        // a prefix of 30 px, 20 px digits and a 300 px view, the loop stops at 14 digits (310 px),
        // so the count includes the digit that first reaches or passes the edge.
        while (width < viewWidth) {
            referenceString += maxDigit;
            width = Math.round(textPaint.measureText(referenceString));
            digitCount++;
        }

        // 19 is also the starting value of maxTabloDigits, so the cached count never exceeds it.
        if (digitCount > 19) {
            digitCount = 19;
            maxTabloDigits = digitCount;
            tabloDigitsComputed = true;
            return digitCount;
        }
        maxTabloDigits = digitCount;
        tabloDigitsComputed = true;
        return digitCount;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v instanceof TextView) {
            copyToClipboard((TextView) v);
        }

        // Returning false reports the long click as not consumed, after the copy has already
        // happened.
        return false;
    }

    private void copyToClipboard(final TextView textView) {
        if (getContext() == null) {
            return;
        }
        final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the text as shown in the view, with any line breaks TabloTextView added.
        final ClipData clip = ClipData.newPlainText("Calculator data", textView.getText());
        clipboard.setPrimaryClip(clip);
        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists only from Android O, so older versions use the plain millisecond
        // overload; 300 ms here is longer than the 100 ms tick in vibrateShort.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(300);
        }

        Snackbar.make(calculatorLayout, R.string.msg_copied, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onFinished() {
        vibrateShort();
    }

    private void vibrateShort() {
        // Skips silently when the fragment is detached or the vibration setting is off.
        if (getContext() != null && SettingsStore.getInstance().isVibrationEnabled()) {
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(100);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateButtonLabels() {
        // Labels come from NumberFormats, so buttons show digits in the same number format the
        // tablo uses after update.
        btnZero.setText(NumberFormats.getInstance().format(new BigDecimal(0)));
        btnOne.setText(NumberFormats.getInstance().format(new BigDecimal(1)));
        btnTwo.setText(NumberFormats.getInstance().format(new BigDecimal(2)));
        btnThree.setText(NumberFormats.getInstance().format(new BigDecimal(3)));
        btnFour.setText(NumberFormats.getInstance().format(new BigDecimal(4)));
        btnFive.setText(NumberFormats.getInstance().format(new BigDecimal(5)));
        btnSix.setText(NumberFormats.getInstance().format(new BigDecimal(6)));
        btnSeven.setText(NumberFormats.getInstance().format(new BigDecimal(7)));
        btnEight.setText(NumberFormats.getInstance().format(new BigDecimal(8)));
        btnNine.setText(NumberFormats.getInstance().format(new BigDecimal(9)));
        // Three single formatted zeros are joined rather than formatting 000, which would give a
        // single zero.
        btnTripleZero.setText(NumberFormats.getInstance().format(new BigDecimal(0)) +
                NumberFormats.getInstance().format(new BigDecimal(0)) +
                NumberFormats.getInstance().format(new BigDecimal(0)));
        final char decimalSeparator = NumberFormats.getInstance().getDecimalFormat().getDecimalFormatSymbols().getDecimalSeparator(); // returns . for US, , for France
        btnPoint.setText(Character.toString(decimalSeparator));
        btnPercent.setText("%");
    }

    @Override
    public void onMessage(final String message) {
        // Snackbar needs a view to attach to, so messages arriving with no view are dropped.
        if (getView() == null) {
            return;
        }
        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() == null) {
            return null;
        }
        if (getHostActivity() == null) {
            return null;
        }
        // analytics must be set before logThemeEvent below, which uses it.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        // The fragment registers itself as the view model's listener before binding, so onMessage
        // and onFinished reach this instance.
        viewModel = getHostActivity().getActivityProvider().get(CalculatorViewModel.class);
        viewModel.setListener(this);

        FragmentCalculatorBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_calculator, container, false);
        binding.setViewModel(viewModel);
        logThemeEvent();

        return binding.getRoot();
    }

    private void logThemeEvent() {
        final Bundle bundle = new Bundle();
        // Logs the resource name of the theme style chosen for the current color index.
        bundle.putString("theme", getResources().getResourceName(ThemeRegistry.getTheme(SettingsStore.getInstance().getColorIndex()).getStyleRes()));
        analytics.logEvent("theme", bundle);
    }

    @Override
    public void onHistoryItemSelected() {
        if (null != viewModel) {
            // The selection is confirmed before hideHistory unlocks input.
            viewModel.confirmInput();
        }
        hideHistory();
    }

    @Override
    public boolean handleBack() {
        // Coach marks take priority over the history overlay; true marks the press as handled here
        // and false leaves it to the caller.
        if (coachMarks != null && coachMarks.isShowing()) {
            coachMarks.dismiss();
            return true;
        }
        if (historyVisible) {
            hideHistory();
            return true;
        }
        return false;
    }

    private Task<Void> startCoachMarks() {
        if (getHostActivity() == null) {
            // Each early exit returns Task.forResult(null), so callers get a Task in every case.
            return Task.forResult(null);
        }
        if (SettingsStore.getInstance().isCoachMarkShown()) {
            // Coach marks were already shown.
            return Task.forResult(null);
        }
        // The sequence is drawn over the fl_RootView container; without it no coach marks are
        // built.
        View decorView = getHostActivity().getWindow().findViewById(R.id.fl_RootView);
        if (decorView == null) {
            return Task.forResult(null);
        }
        // Three steps point in turn at the settings icon, the history icon and the memory row.
        coachMarks = new CoachMarkSequence.CoachMarkSequenceBuilder(getHostActivity(), (ViewGroup) decorView, R.color.coach_mark_color)
                .setKey("MAIN_COACH_MARK")
                .addStep(
                        new CoachMarkStep.Builder().addHint(
                                new CoachMarkHint.Builder(R.string.tap_to_open_settings, R.drawable.ic_tap_left, R.id.iv_Settings)
                                        .setTextPosition(9)
                                        .setIconPosition(9)
                                        .build())
                        .build())
                .addStep(
                        new CoachMarkStep.Builder().addHint(
                                new CoachMarkHint.Builder(R.string.tap_to_view_history, R.drawable.ic_tap_right, R.id.iv_History)
                                        .setTextPosition(10)
                                        .setIconPosition(10)
                                        .build())
                        .build())
                .addStep(
                        new CoachMarkStep.Builder().addHint(
                                new CoachMarkHint.Builder(R.string.rotate_to_switch_mode, R.drawable.ic_phone_rotate, R.id.ll_Memory)
                                        .setTextPosition(12)
                                        .setIconPosition(20)
                                        .build())
                        .build())
                .setStartDelay(0)
                .build();
        return coachMarks.show(getHostActivity());
    }

    @Override
    public String getPreferenceKey() {
        return "CALCULATOR";
    }

    /**
     * These static methods forward to private members, so code outside the class can trigger them
     * without those members being public.
     */
    public static void enableTabloScrollingFor(final CalculatorFragment fragment) {
        fragment.enableTabloScrolling();
    }

    public static Task startCoachMarksFor(final CalculatorFragment fragment) {
        return fragment.startCoachMarks();
    }

    private void enableTabloScrolling() {
        if (!tabloScrollEnabled) {
            tabloView.setMovementMethod(new ScrollingMovementMethod());
            tabloScrollEnabled = true;
        }
    }

    public static void enableHistoryScrollingFor(final CalculatorFragment fragment) {
        fragment.enableHistoryScrolling();
    }

    private void enableHistoryScrolling() {
        if (!historyScrollEnabled) {
            historyText.setMovementMethod(new ScrollingMovementMethod());
            historyScrollEnabled = true;
        }
    }

    public static void showDialogFor(final WeakReference<Activity> activityRef) {
        showDialog(activityRef);
    }

    private static void showDialog(final WeakReference<Activity> activityRef) {
        // Nothing is shown if the activity has already been collected.
        if (activityRef.get() == null) {
            return;
        }
        final SimpleRateDlg ratingDialog = new SimpleRateDlg(activityRef.get());
        ratingDialog.show();
    }
}
