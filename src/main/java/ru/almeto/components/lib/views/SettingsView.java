package ru.almeto.components.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ru.almeto.components.lib.settings.Setting;

/**
 * Lays out the settings added to it, one under another.
 */
public class SettingsView extends LinearLayout {
    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addSetting(Setting setting) {
        addView(setting.createView(getContext()));
    }
}
