package ru.almeto.components.lib;

/**
 * Told that something happened: a dialog closed, a setting was clicked.
 */
public interface OnEventListener {
    void OnEvent();
}
