/*
 * Sends two one-time analytics events through the given AnalyticsApi, keeping state in default
 * SharedPreferences between calls. The call that finds no stored time records the first-open time
 * and logs an area event. Later calls log two_days_open once two whole days have passed, then set
 * a flag that skips all further work.
 */
package ru.almeto.components.lib.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import ru.almeto.components.lib.R;

public class AnalyticsHelper {
    public static void setupDefaultAnalytics(Context context, String area, AnalyticsApi api) {
        SharedPreferences sp        = PreferenceManager.getDefaultSharedPreferences(context);
        long              firstOpen = sp.getLong(context.getResources().getString(R.string.key_first_open), -1);
        if(!sp.getBoolean(context.getResources().getString(R.string.key_first_open_sent), false)) {
            if(firstOpen == -1) {
                firstOpen = System.currentTimeMillis();
                SharedPreferences.Editor ed = sp.edit();
                ed.putLong(context.getResources().getString(R.string.key_first_open), firstOpen);
                ed.apply();

                Bundle bundle = new Bundle();
                bundle.putString("area", area);
                api.logEvent("area", bundle);
            } else {
                // Whole days come from integer division of milliseconds by 86,400,000: after 47
                // hours this gives 1 and nothing is sent, and after 49 hours it gives 2 and the
                // event fires.
                long dayCount = (System.currentTimeMillis() - firstOpen) / (1000 * 60 * 60 * 24);
                if(dayCount >= 2) {
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putBoolean(context.getResources().getString(R.string.key_first_open_sent), true);
                    ed.apply();

                    Bundle bundle = new Bundle();
                    bundle.putLong("days", dayCount);
                    api.logEvent("two_days_open", bundle);
                }
            }
        }
    }
}
