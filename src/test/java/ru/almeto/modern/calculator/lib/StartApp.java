package ru.almeto.modern.calculator.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app: launches Calculator, clicks the views named in -Dclicks one after another, then
 * prints every visible text and each message shown, and saves target/start-app.png. A token is a view id name;
 * "text:words" clicks the view showing those words (an underscore for each space), "long:id" long-presses, "back" presses back,
 * "rotate" turns the device to landscape, and back again the next time.
 * Run: mvn -q test -Dtest=StartApp -Dclicks="bt_1 bt_Plus bt_2 bt_Equal"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private ActivityController<Calculator> controller;
    private int messagesShown;

    /**
     * Lets the worker threads finish and runs what they post to the main thread, until it stays
     * quiet for a while; then lets the running animations end.
     */
    static void settle() {
        for (int round = 0; round < 2; round++) {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            long end = System.currentTimeMillis() + 5000;
            for (int quiet = 0; quiet < 20 && System.currentTimeMillis() < end; ) {
                if (main.isIdle()) {
                    quiet++;
                } else {
                    quiet = 0;
                    main.idle();
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
            main.idleFor(Duration.ofMillis(600));
        }
    }

    /**
     * Lets a key press's delayed progress check (half a second on its own thread) post before
     * the test ends, so it does not reach the next test.
     */
    static void drain() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            return;
        }
        settle();
    }

    static View findByText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The top window: a showing dialog, else the activity. */
    static View top(Activity activity) {
        Dialog dialog = showingDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Prints the message that the app showed since the last call, if any. */
    private void printMessage() {
        if (ShadowToast.shownToastCount() > messagesShown) {
            messagesShown = ShadowToast.shownToastCount();
            System.out.println("[message] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void act(String token) {
        // Saving a theme recreates the activity, so the newest one is used.
        Activity activity = Calculator.getCurrent();
        if (token.equals("back")) {
            Dialog dialog = showingDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                pressBack(activity);
            }
        } else if (token.equals("rotate")) {
            boolean land = activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
            // The activity made for the new orientation is shown, as a device shows it.
            controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication()
                    .getResources().getConfiguration())).visible();
        } else if (token.startsWith("text:")) {
            View view = findByText(top(activity), token.substring(5).replace('_', ' '));
            report(view, token);
            // The words may sit on a label inside the view that takes the click.
            while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view != null) view.performClick();
        } else {
            boolean longPress = token.startsWith("long:");
            String name = longPress ? token.substring(5) : token;
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = id == 0 ? null : top(activity).findViewById(id);
            report(view, token);
            if (view != null) {
                if (longPress) view.performLongClick();
                else view.performClick();
            }
        }
        settle();
        printMessage();
    }

    private static void report(View view, String token) {
        System.out.println(view == null ? "[start] no view for " + token : "[start] " + token);
    }

    private static void printTexts(View view, Activity activity) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() > 0 ? activity.getResources().getResourceEntryName(view.getId()) : "-";
            System.out.println("[text] " + name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), activity);
            }
        }
    }

    static void screenshot(View view, File file) throws IOException {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws IOException {
        String qualifiers = System.getProperty("qualifiers");
        if (qualifiers != null) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        controller = Robolectric.buildActivity(Calculator.class).setup();
        settle();
        printMessage();
        String clicks = System.getProperty("clicks", "").trim();
        if (!clicks.isEmpty()) {
            for (String token : clicks.split("\\s+")) {
                act(token);
            }
        }
        Activity activity = Calculator.getCurrent();
        printTexts(activity.getWindow().getDecorView(), activity);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("[dialog] showing");
            printTexts(dialog.getWindow().getDecorView(), activity);
        }
        screenshot(activity.getWindow().getDecorView(), new File("target/start-app.png"));
        System.out.println("[start] screenshot target/start-app.png");
    }
}
