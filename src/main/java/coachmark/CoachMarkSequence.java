/*
 * Shows pages of hints on an overlay above a root view, once per key stored in the default shared
 * preferences. show returns a task that completes at once when there are no pages or the key is
 * already stored; otherwise, after the start delay, it adds a clickable full-size overlay and
 * draws the current page. Each tap moves on a page, and passing the last one calls dismiss, which
 * removes the overlay, stores the key and completes the task.
 */
package coachmark;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tasks.Task;
import tasks.TaskCompletionSource;

/**
 * Pages of marks over the screen, shown once per key: a tap shows the next page, and the last
 * page or dismiss ends the sequence and its task.
 */
public class CoachMarkSequence {
    /**
     * Joined with the key to form the preference name, so key "calc" is stored as
     * "COACH_MARK_calc".
     */
    static final String PREFERENCE_PREFIX = "COACH_MARK_";
    private final Activity host;
    private final ViewGroup root;
    private final int colorRes;
    /**
     * One inner list per page; addStep and addGroup each add exactly one page, in call order.
     */
    private final List<List<CoachMarkHint>> pages = new ArrayList<>();
    private String key = "";
    private long startDelay = 0;
    private int page = 0;
    /**
     * Non-null from show until dismiss; the delayed add and dismiss both test it.
     */
    private FrameLayout overlay;
    private TaskCompletionSource<Void> completion;

    private CoachMarkSequence(Activity host, ViewGroup root, int colorRes) {
        this.host = host;
        this.root = root;
        this.colorRes = colorRes;
    }

    public Task<Void> show(Activity activity) {
        completion = new TaskCompletionSource<>();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (pages.isEmpty() || preferences.getBoolean(PREFERENCE_PREFIX + key, false)) {
            completion.setResult(null);
            return completion.getTask();
        }
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(activity.getColor(colorRes));
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> next());
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // A dismiss during the start delay nulls the overlay, so it is then never added.
            if (overlay != null) {
                root.addView(overlay, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                showPage();
            }
        }, startDelay);
        return completion.getTask();
    }

    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    public void dismiss() {
        // Before show, or after an earlier dismiss, this returns at once, so the key is written
        // and the task completed only once.
        if (overlay == null) {
            return;
        }
        root.removeView(overlay);
        overlay = null;
        PreferenceManager.getDefaultSharedPreferences(host).edit()
                .putBoolean(PREFERENCE_PREFIX + key, true).apply();
        completion.setResult(null);
    }

    private void next() {
        page++;
        // With two pages and a start at 0, the first tap shows page 1 and the second makes page 2,
        // which dismisses.
        if (page >= pages.size()) {
            dismiss();
        } else {
            showPage();
        }
    }

    private void showPage() {
        overlay.removeAllViews();
        int[] rootOrigin = new int[2];
        // Targets are measured in window coordinates, so the root's own window origin is
        // subtracted to place marks inside the overlay that fills the root.
        root.getLocationInWindow(rootOrigin);
        for (CoachMarkHint hint : pages.get(page)) {
            View target = host.findViewById(hint.targetViewId);
            int[] at = new int[2];
            int height = 0;
            // A target that is not found keeps position 0,0 and height 0, so its mark is placed
            // from the window origin.
            if (target != null) {
                target.getLocationInWindow(at);
                height = target.getHeight();
            }
            // Example at density 2: target at window x 300, root at x 0, marginLeft 10 and
            // horizontalPadding 8 give 300 + 10 − 16 = 294 px.
            int left = at[0] - rootOrigin[0] + hint.marginLeft - dp(hint.horizontalPadding);
            int top = at[1] - rootOrigin[1] + hint.marginTop - dp(hint.verticalPadding);

            ImageView icon = new ImageView(host);
            icon.setImageResource(hint.iconRes);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(dp(48), dp(48));
            // Negative positions are clamped to 0 so no mark starts beyond the overlay's top or
            // left edge.
            iconParams.leftMargin = Math.max(0, left);
            iconParams.topMargin = Math.max(0, top + dp(hint.iconPosition));
            overlay.addView(icon, iconParams);

            TextView text = new TextView(host);
            text.setText(hint.textRes);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = Math.max(0, left);
            // The text starts verticalPadding plus textPosition dp below the target's bottom,
            // since one padding was already taken off top; padding 4 and position 8 put it 12 dp
            // below.
            textParams.topMargin = Math.max(0, top + height + dp(hint.verticalPadding * 2 + hint.textPosition));
            overlay.addView(text, textParams);
        }
    }

    private int dp(int value) {
        return Math.round(value * host.getResources().getDisplayMetrics().density);
    }

    public static class CoachMarkSequenceBuilder {
        private final CoachMarkSequence sequence;

        public CoachMarkSequenceBuilder(Activity host, ViewGroup root, int colorRes) {
            sequence = new CoachMarkSequence(host, root, colorRes);
        }

        /** The sequence is shown once for each key. */
        public CoachMarkSequenceBuilder setKey(String key) {
            sequence.key = key;
            return this;
        }

        public CoachMarkSequenceBuilder addStep(CoachMarkStep step) {
            sequence.pages.add(step.hints);
            return this;
        }

        public CoachMarkSequenceBuilder addGroup(CoachMarkGroup group) {
            sequence.pages.add(group.hints);
            return this;
        }

        public CoachMarkSequenceBuilder setStartDelay(long delay) {
            sequence.startDelay = delay;
            return this;
        }

        /**
         * A 0-based page index to show first; taps continue from there.
         */
        public CoachMarkSequenceBuilder setStartGroup(int group) {
            sequence.page = group;
            return this;
        }

        public CoachMarkSequence build() {
            return sequence;
        }
    }
}
