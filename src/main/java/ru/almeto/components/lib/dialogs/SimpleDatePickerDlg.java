/*
 * Wraps a platform DatePickerDialog seeded from a given Calendar and reports the chosen date back
 * as a Calendar. Callers pass a listener and a context object to show, and the date-set callback
 * later hands that same object back with the new date.
 */
package ru.almeto.components.lib.dialogs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

public class SimpleDatePickerDlg<T> implements DatePickerDialog.OnDateSetListener
{
    private AlertDialog dlg;
    private OnSimpleDatePickerDlgListener<T> listener;
    private T obj;

    public SimpleDatePickerDlg(Context ctx, int titleResId, Calendar calendar)
    {
        dlg = new DatePickerDialog(ctx, this,
                                   calendar.get(Calendar.YEAR),
                                   calendar.get(Calendar.MONTH),
                                   calendar.get(Calendar.DAY_OF_MONTH));
        dlg.setTitle(titleResId);
    }

    /**
     * Listener and obj are stored before showing, so each call replaces the previous pair and the
     * next pick goes to the newest one.
     */
    public void show(OnSimpleDatePickerDlgListener<T> listener, T obj)
    {
        this.listener = listener;
        this.obj = obj;
        if(dlg != null)
            dlg.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
    {
        if(listener != null)
        {
            // Starts from the current moment, so only year, month and day come from the picker and
            // the time of day is when the user confirmed; month stays zero-based as in
            // Calendar.MONTH.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            listener.onDateSet(calendar, obj);
        }
    }
}
