package ru.almeto.components.lib.settings;

/**
 * Asked before a setting stores a new value; false keeps the old one.
 */
public interface OnSettingChanged {
    boolean onSettingChanged(Setting setting, Object newValue);
}
