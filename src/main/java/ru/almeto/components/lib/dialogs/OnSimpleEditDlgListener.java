package ru.almeto.components.lib.dialogs;

/**
 * Told the text entered when OK is pressed.
 */
public interface OnSimpleEditDlgListener<T> {
    void onEdit(String text, T obj);
}
