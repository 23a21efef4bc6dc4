/*
 * Builds a text-input alert dialog from the simple_edit_form layout and returns the typed string
 * through a listener. The constructor chain fills in defaults of plain text input and a Cancel
 * button, and one dialog and EditText are kept for reuse. show stores the listener and context
 * object, and onClick passes both back when OK is pressed.
 */
package ru.almeto.components.lib.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import ru.almeto.components.lib.R;

public class SimpleEditDlg<T> implements DialogInterface.OnClickListener {
    private AlertDialog                dlg;
    private EditText                   et_Text;
    private OnSimpleEditDlgListener<T> listener;
    private T                          obj;

    public SimpleEditDlg(Context ctx, int titleResId, int hintResId) {
        this(ctx, titleResId, hintResId, InputType.TYPE_CLASS_TEXT);
    }

    public SimpleEditDlg(Context ctx, int titleResId, int hintResId, int inputType) {
        this(ctx, titleResId, hintResId, inputType, true);
    }

    /**
     * OK is wired to this object's onClick, while Cancel gets no listener, so it only closes the
     * dialog and nothing is reported.
     */
    public SimpleEditDlg(Context ctx, int titleResId, int hintResId, int inputType, boolean cancelButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setTitle(titleResId);

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.simple_edit_form, null);

        et_Text = (EditText) view.findViewById(R.id.csef_et_Text);
        et_Text.setHint(hintResId);
        et_Text.setInputType(inputType);

        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, this);
        if(cancelButton)
            builder.setNegativeButton(android.R.string.cancel, null);

        dlg = builder.create();
    }

    /**
     * Listener and obj are set only when a dialog exists, and the EditText is never cleared, so
     * text from an earlier show is still there.
     */
    public void show(OnSimpleEditDlgListener<T> listener, T obj) {
        if(dlg != null) {
            this.listener = listener;
            this.obj = obj;
            dlg.show();
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(i == DialogInterface.BUTTON_POSITIVE) {
            if(listener != null && et_Text != null)
                listener.onEdit(et_Text.getText().toString(), obj);
        }
    }
}
