/*
 * Main activity. onCreate sets up settings, theme, layout, ads, view models and startup checks, in
 * an order that each step depends on. The banner appears only after two separate signals have both
 * arrived: billing unavailable sets adsLoaded, and notifyConsentReady sets consentGranted. Pause,
 * resume and destroy forward to the shared AdsManager, and their ad failures are recorded to
 * Crashlytics rather than thrown. View model providers are created lazily and cached per activity
 * or per fragment.
 */
package ru.almeto.modern.calculator.lib;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.backpress.BackHandlingActivity;

import startup.StartupInitializer;

import com.android.support.v4.LegacySupportHelper;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import installsource.InstallSourceHelper;

import activityhelper.ActivityLifecycleHelper;

import java.util.HashMap;
import java.util.Locale;

import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.viewmodels.AdsViewModel;
import ru.almeto.modern.calculator.lib.viewmodels.AdsViewModelFactory;
import ru.almeto.modern.calculator.lib.viewmodels.CalculatorViewModel;

import appcore.AppInitializer;
import appcore.AppStateListener;
import appcore.InstallSourceListener;
import core.SettingsStore;

import app.theme.ThemeRegistry;

public class Calculator
        extends BackHandlingActivity
        implements AdsViewModel.OnAdsStateChangedListener {
    /**
     * Only assigned in onCreate, so it refers to the most recently created activity.
     */
    private static Calculator currentInstance;
    /**
     * Single-character strings used as operator and parenthesis tokens.
     */
    public static final String OPERATOR_PLUS = String.valueOf('+');
    public static final String OPERATOR_MINUS = String.valueOf('-');
    public static final String OPERATOR_MULTIPLY = String.valueOf('\u00d7');
    public static final String OPERATOR_DIVIDE = String.valueOf('\u00f7');
    public static final String OPEN_PAREN = String.valueOf('(');
    public static final String CLOSE_PAREN = String.valueOf(')');
    /**
     * Set only in onCreate, for Samsung devices on API 24 or 25. While true, both startActionMode
     * overloads return null.
     */
    private boolean needsActionModeFix = false;
    private ViewModelProvider activityProvider = null;
    private ViewModelProvider adsProvider = null;
    /**
     * Keyed by fragment.hashCode(), so a fragment whose hash equals an earlier one's gets the
     * earlier provider. Entries are not removed here.
     */
    private final HashMap<Integer, ViewModelProvider> fragmentProviders =
            new HashMap<>();
    private CalculatorViewModel calculatorViewModel = null;
    private AdsViewModel adsViewModel = null;
    private FrameLayout adContainer;
    private View contentView = null;
    private FirebaseAnalytics analytics;

    /**
     * Makes banner adding in refreshBannerVisibility and removal in onAdsRemoved exclusive.
     */
    private final Object bannerLock = new Object();
    private final Object consentLock = new Object();

    /**
     * Both flags are reset in onCreate, so each created activity waits for both signals again.
     */
    private boolean adsLoaded = false;
    private boolean consentGranted = false;

    /**
     * Whichever signal arrives second does the work. For example, consent first leaves adsLoaded
     * false and returns early. Billing unavailable later finds both flags true, adds the banner
     * and shows the container, unless ads are hidden, in which case the container is set to GONE.
     */
    private synchronized void refreshBannerVisibility() {
        if (adsViewModel == null) return;
        if (!adsLoaded || !consentGranted) return;
        synchronized (bannerLock) {
            if (!adsViewModel.isAdsHidden() && AdsManager.exists()) {
                AdsManager.getInstance(this).addBanner(this, adContainer);
                adContainer.setVisibility(View.VISIBLE);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    public static Calculator getCurrent() {
        return currentInstance;
    }

    private void logAnalyticsEvent(String event, Bundle params) {
        analytics.logEvent(event, params);
    }

    private void onConsentReady() {
        consentGranted = true;
        refreshBannerVisibility();
    }

    /**
     * Before setContentView assigns contentView, messages are dropped.
     */
    @Override
    public void onMessageCode(int resId) {
        if (contentView == null)
            return;
        Snackbar.make(contentView, resId, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onMessage(String message) {
        if (contentView == null)
            return;
        Snackbar.make(contentView, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onAdsRemoved() {
        synchronized (bannerLock) {
            if (adsViewModel != null && AdsManager.exists()
                    && !adsViewModel.isAdsShown() && adContainer != null) {
                AdsManager adsManager = AdsManager.getInstance(this);
                if (adsManager == null)
                    return;
                adsManager.removeBanner();
                adContainer.removeAllViews();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityLifecycleHelper.onFinish(this);
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adsViewModel != null)
            adsViewModel.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, like SettingsStore.init below. The theme lookup later reads
        // SettingsStore.getInstance(), which depends on that init.
        LegacySupportHelper.prepare(this);

        currentInstance = this;
        consentGranted = false;
        adsLoaded = false;

        SettingsStore.init(this);

        super.onCreate(savedInstanceState);
        // Any failure is ignored, because the load only warms the class.
        try {
            // preload the AsyncTask class
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        Locale.setDefault(Locale.ENGLISH);

        if (AdsManager.exists()) {
            AdsManager.getInstance(this).initialize(this);
        }

        // The theme is set after super.onCreate but before setContentView, so the layout inflates
        // with the chosen color theme.
        setTheme(ThemeRegistry.getTheme(SettingsStore.getInstance().getColorIndex()).getStyleRes());

        setContentView(R.layout.activity_calculator);
        contentView = findViewById(android.R.id.content);
        analytics = FirebaseAnalytics.getInstance(this);

        adContainer = findViewById(R.id.fl_AdContainer);

        // The factory receives AdsManager.getInstance(this), which is already set up by initialize
        // above.
        adsViewModel = getAdsProvider().get(AdsViewModel.class);

        InstallSourceHelper.check(
                this.getApplicationContext(),
                "Google Play",
                new InstallSourceListener(this));

        // A new launch, not a recreation for a rotation or a theme, renews the startup checks.
        if (savedInstanceState == null) {
            StartupInitializer.run();
        }

        calculatorViewModel = getActivityProvider().get(CalculatorViewModel.class);
        // Runs on every create, including recreation after rotation, so calculator state starts
        // empty each time.
        this.calculatorViewModel.clearAll();
        // The listener is set before initialize, so callbacks fired during initialize already
        // reach this activity.
        adsViewModel.setOnAdsStateChangedListener(this);
        adsViewModel.initialize(this);

        AppInitializer app = AppInitializer.getInstance();
        app.addAppStateListener(new AppStateListener(this))
                .start(this);

        // action modes are disabled on Samsung devices running Android 7.0 / 7.1
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N ||
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                needsActionModeFix = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (AdsManager.exists()) {
                // The banner is destroyed before the singleton is cleared, so the new manager does
                // not inherit this banner. Exceptions are swallowed, so super.onDestroy always
                // runs.
                AdsManager.getInstance(this).destroyBanner();
            }
            AdsManager.onActivityDestroy();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Evaluation is started before the banner is paused, and it runs even if ad pausing fails.
        if (calculatorViewModel != null)
            calculatorViewModel.startEvaluation();
        try {
            if (AdsManager.exists()) {
                AdsManager.getInstance(this).pauseBanner();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            if (adsViewModel != null && AdsManager.exists()) {
                // Purchases are rechecked on each resume, and the banner is resumed only if ads
                // are not hidden. The default locale is forced again after resume work.
                adsViewModel.checkPurchases(this);
                if (!adsViewModel.isAdsHidden()) {
                    AdsManager.getInstance(this).resumeBanner(this);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        Locale.setDefault(Locale.ENGLISH);

        super.onResume();
    }

    @Override
    public void onBillingUnavailable() {
        // The billing-unavailable callback is what sets adsLoaded.
        adsLoaded = true;
        refreshBannerVisibility();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public ViewModelProvider getAdsProvider() {
        if (adsProvider == null) {
            // Built once. The factory keeps the AdsManager from the first call even if the
            // singleton is replaced later.
            adsProvider = new ViewModelProvider(this, new AdsViewModelFactory(AdsManager.getInstance(this)));
        }
        return adsProvider;
    }

    public ViewModelProvider getFragmentProvider(Fragment fragment) {
        if (!fragmentProviders.containsKey(fragment.hashCode())) {
            fragmentProviders.put(fragment.hashCode(), new ViewModelProvider(fragment));
        }
        return fragmentProviders.get(fragment.hashCode());
    }

    public ViewModelProvider getActivityProvider() {
        if (activityProvider == null) {
            activityProvider = new ViewModelProvider(this);
        }
        return activityProvider;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Returning null means no action mode starts, for both overloads.
        if (needsActionModeFix) {
            return null;
        } else {
            return super.startActionMode(callback);
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        if (needsActionModeFix) {
            return null;
        } else {
            return super.startActionMode(callback, type);
        }
    }

    /**
     * Static entry points let other classes reach the private consent and analytics handlers of a
     * given activity.
     */
    public static void notifyConsentReady(Calculator activity) {
        activity.onConsentReady();
    }

    public static void logAnalyticsEventFor(Calculator activity, String event, Bundle params) {
        activity.logAnalyticsEvent(event, params);
    }
}
