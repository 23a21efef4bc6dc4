/*
 * Builds a message dialog with up to three buttons and reports the clicked button as YES, NO or
 * NEUTRAL to a listener, along with a caller-supplied object. All constructors end in the
 * string-based one, which adds a button only for non-null text. show stores the listener and
 * object, then displays the reused dialog.
 */
package ru.almeto.components.lib.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class SimpleYesNoDlg<T> implements DialogInterface.OnClickListener
{
    private AlertDialog               dlg;
    private OnSimpleYesNoDlgListener<T> listener;
    private T obj;

    /**
     * Result codes passed to the listener: the positive button gives YES, the negative gives NO
     * and the neutral gives NEUTRAL.
     */
    public final static int YES = 1;
    public final static int NO = 2;
    public final static int NEUTRAL = 3;

    public SimpleYesNoDlg(Context context, int titleResId, int messageResId)
    {
        this(context, titleResId, context.getString(messageResId));
    }

    public SimpleYesNoDlg(Context context, int titleResId, String messageText)
    {
        // Neutral text is null here, so these constructors make a two-button dialog with the
        // platform's yes and no strings.
        this(context, titleResId, messageText, context.getString(android.R.string.yes), null, context.getString(android.R.string.no));
    }

    public SimpleYesNoDlg(Context context, int titleResId, int messageResId,
                          int yesResId, int neutralResId, int noResId)
    {
        // Every text, neutral included, is looked up, so this form always has all three buttons.
        this(context, titleResId, context.getString(messageResId),
             context.getString(yesResId), context.getString(neutralResId), context.getString(noResId));
    }

    public SimpleYesNoDlg(Context context, int titleResId, String messageText,
                          String yesText, String neutralText, String noText)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(titleResId);
        builder.setMessage(messageText);

        if(yesText != null)
            builder.setPositiveButton(yesText, this);
        if(noText != null)
            builder.setNegativeButton(noText, this);
        if(neutralText != null)
            builder.setNeutralButton(neutralText, this);

        dlg = builder.create();
    }

    public void show(OnSimpleYesNoDlgListener<T> listener, T obj)
    {
        if(dlg != null)
        {
            this.listener = listener;
            this.obj = obj;
            dlg.show();
        }
    }

    /**
     * Any other button value is ignored, and with no listener set a click only closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        if(i == DialogInterface.BUTTON_POSITIVE)
        {
            if(listener != null)
                listener.onClick(YES, obj);
        }
        else if(i == DialogInterface.BUTTON_NEGATIVE)
        {
            if(listener != null)
                listener.onClick(NO, obj);
        }
        else if(i == DialogInterface.BUTTON_NEUTRAL)
        {
            if(listener != null)
                listener.onClick(NEUTRAL, obj);
        }
    }
}
