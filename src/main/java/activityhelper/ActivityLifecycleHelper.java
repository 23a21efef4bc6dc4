package activityhelper;

import android.app.Activity;

public final class ActivityLifecycleHelper {
    private ActivityLifecycleHelper() {
    }

    /**
     * A finishing activity leaves with a plain fade.
     */
    public static void onFinish(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
