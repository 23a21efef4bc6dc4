package ru.almeto.components.lib.dialogs;

import java.util.Calendar;

/**
 * Told the date that was set.
 */
public interface OnSimpleDatePickerDlgListener<T> {
    void onDateSet(Calendar date, T obj);
}
