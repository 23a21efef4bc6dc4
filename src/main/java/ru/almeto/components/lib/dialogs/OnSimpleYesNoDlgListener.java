package ru.almeto.components.lib.dialogs;

/**
 * Told the answer: SimpleYesNoDlg.YES, NO or NEUTRAL.
 */
public interface OnSimpleYesNoDlgListener<T> {
    void onClick(int which, T obj);
}
