package ru.almeto.components.lib.dialogs;

/**
 * Told the index of the chosen item.
 */
public interface OnSimpleChoiceDlgListener<T> {
    void onChoice(int which, T obj);
}
