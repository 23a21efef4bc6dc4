package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in its default shared preferences: the theme (colour, font and size
 * indexes), key vibration, coach marks seen, remembered text sizes and the rewarded no-ads period.
 */
public class SettingsStore {
    static final String KEY_COLOR = "THEME_COLOR";
    static final String KEY_SIZE = "THEME_SHAPE";
    static final String KEY_FONT = "THEME_FONT";
    public static final String KEY_VIBRATION = "VIBRATION";
    static final String KEY_REWARD_UNTIL = "REWARD_UNTIL";
    static final String KEY_COACH_MARK = "COACH_MARK_SHOWN";
    /** A rewarded ad removes ads for three days. */
    public static final long REWARD_PERIOD_MS = 3L * 24 * 60 * 60 * 1000;

    private static SettingsStore instance;
    private final SharedPreferences preferences;

    private SettingsStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized void init(Context context) {
        instance = new SettingsStore(context);
    }

    public static SettingsStore getInstance() {
        return instance;
    }

    public int getColorIndex() {
        return preferences.getInt(KEY_COLOR, 0);
    }

    public int getSizeIndex() {
        return preferences.getInt(KEY_SIZE, 4);
    }

    public int getFontIndex() {
        return preferences.getInt(KEY_FONT, 4);
    }

    public void saveTheme(int color, int size, int font) {
        preferences.edit().putInt(KEY_COLOR, color).putInt(KEY_SIZE, size).putInt(KEY_FONT, font).apply();
    }

    public boolean isVibrationEnabled() {
        return preferences.getBoolean(KEY_VIBRATION, false);
    }

    public boolean isCoachMarkShown() {
        return preferences.getBoolean(KEY_COACH_MARK, false);
    }

    /**
     * The size remembered for this text, font and scale, or -1 when none is.
     */
    public float getSavedTextSize(Context context, String prefKey, String fontFile, float scale) {
        return preferences.getFloat(textSizeKey(context, prefKey, fontFile, scale), -1);
    }

    public void saveTextSize(Context context, String prefKey, String fontFile, float scale, float size) {
        preferences.edit().putFloat(textSizeKey(context, prefKey, fontFile, scale), size).apply();
    }

    private static String textSizeKey(Context context, String prefKey, String fontFile, float scale) {
        // The orientation is part of the key, since the same text gets another size there.
        return prefKey + "_" + fontFile + "_" + scale + "_" + context.getResources().getConfiguration().orientation;
    }

    public void activateReward() {
        preferences.edit().putLong(KEY_REWARD_UNTIL, System.currentTimeMillis() + REWARD_PERIOD_MS).apply();
    }

    public boolean isRewardActive() {
        return System.currentTimeMillis() < preferences.getLong(KEY_REWARD_UNTIL, 0);
    }
}
