package com.android.support.v4;

import android.app.Activity;
import android.view.Window;

public final class LegacySupportHelper {
    private LegacySupportHelper() {
    }

    /**
     * Runs before the activity's super.onCreate: the screen has no title bar.
     */
    public static void prepare(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
