package ru.almeto.components.lib.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * Диалоговое окно простого выбора
 *
 * @param <T> Значение
 */
public class SimpleChoiceDlg<T> implements DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener {
    private AlertDialog dlg;
    private OnSimpleChoiceDlgListener<T> listener;
    private T obj;

    private boolean isMultiChoice = false;
    private OnSimpleMultiChoiceListener<T> mcListener;
    private ArrayList<Integer> selectedItems;

    /**
     * Применение диалога
     *
     * @param context контекст
     * @param title заголовок
     * @param data данные для подстановки
     * @param isMultiChoice     признак возможности выбора нескольких пунктов
     * @param checkedItems      список отмеченных значений
     */
    public SimpleChoiceDlg(Context context, String title, CharSequence[] data, boolean isMultiChoice, boolean [] checkedItems) {
        // Multi-choice mode needs a non-null checkedItems with one entry per item. Its length is
        // read below.
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(title);
        if (isMultiChoice) {
            adb.setMultiChoiceItems(data, checkedItems, this);
            adb.setPositiveButton(android.R.string.ok, this);
            // Cancel has no listener, so it closes the dialog without any callback.
            adb.setNegativeButton(android.R.string.cancel, null);

            this.isMultiChoice = true;
            // Initially checked items are recorded in ascending index order. Later toggles are
            // appended in click order.
            selectedItems = new ArrayList<>();
            for (int i = 0; i < checkedItems.length; i++) {
                if (checkedItems[i])
                    selectedItems.add(i);
            }
        } else {
            adb.setItems(data, this);
        }

        dlg = adb.create();
    }

    /**
     * Применение диалога
     *
     * @param context контекст
     * @param title   ид заголовка
     * @param data    данные для подстановки
     */
    public SimpleChoiceDlg(Context context, int title, CharSequence[] data) {
        this(context, context.getResources().getString(title), data);
    }

    /**
     * Применение диалога
     *
     * @param context контекст
     * @param title заголовок
     * @param data данные для подстановки
     */
    public SimpleChoiceDlg(Context context, String title, CharSequence[] data) {
        this(context, title, data, false, null);
    }

    /**
     * Показан диалога
     *
     * @param listener Слушатель событий на окне
     * @param o        текущий объект
     */
    public void show(Object listener, T o) {
        // The listener's type decides which callback is used. Any other object gets no callback.
        if (listener instanceof OnSimpleChoiceDlgListener) {
            this.listener = (OnSimpleChoiceDlgListener<T>) listener;
        } else if (listener instanceof OnSimpleMultiChoiceListener) {
            this.mcListener = (OnSimpleMultiChoiceListener<T>) listener;
        }

        show(o);
    }

    /**
     * obj is stored on each show and passed back unchanged with the selection.
     */
    private void show(T o) {
        if (dlg != null) {
            this.obj = o;
            this.dlg.show();
        }
    }

    /**
     * Событие выбора пункта диалога
     *
     * @param dialog  диалог
     * @param which   номер пункта
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The OK button exists only in multi-choice mode.
        if (which == DialogInterface.BUTTON_POSITIVE) { // кнопка Ок
            if (isMultiChoice && (mcListener != null)) {
                int[] res = new int[selectedItems.size()];
                for(int i = 0; i < res.length; i++) {
                    res[i] = selectedItems.get(i);
                }

                mcListener.onMultiChoice(res, obj);
            }
        } else {
            // In single-choice mode, which is the index of the tapped item in data.
            if (!isMultiChoice && (listener != null))
                listener.onChoice(which, obj);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Only multi-choice mode registers this callback, so selectedItems is non-null here. The
        // contains check keeps each index once.
        if (isChecked) {
            if (!selectedItems.contains(which))
                selectedItems.add(which);
        } else if (selectedItems.contains(which)) {
            // удаление по значению, а не по индексу
            selectedItems.remove(Integer.valueOf(which));
        }
    }

    /**
     * Обработчик множественного выбора
     *
     * @param <T>
     */
    public interface OnSimpleMultiChoiceListener<T> {
        /**
         * Событие выбора нескольких пунктов диалога
         *
         * @param which
         *              список идентификаторов
         * @param object
         */
        void onMultiChoice(int[] which, T object);
    }
}
