package ru.almeto.components.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Set;

import ru.almeto.components.lib.settings.Setting;

/**
 * Lays out the settings added to it, one under another, with one row per setting however often it
 * is added.
 */
public class SettingsView extends LinearLayout {
    private final Set<Setting> added = new HashSet<>();

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addSetting(Setting setting) {
        if (added.add(setting)) {
            addView(setting.createView(getContext()));
        }
    }
}
