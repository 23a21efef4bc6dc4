/*
 * Wait dialog built on CustomDialog with the wait_dlg layout; once its view is created, this
 * object becomes the view's key listener. When the dialog is cancelable, releasing Back notifies
 * the optional cancel listener and hides the dialog.
 */
package ru.almeto.components.lib.dialogs;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import ru.almeto.components.lib.OnEventListener;
import ru.almeto.components.lib.R;

public class WaitDlg extends CustomDialog implements View.OnKeyListener {
    private OnEventListener cancelListener = null;
    private boolean         isCancelable   = false;

    public WaitDlg(Activity act, boolean isCancelable) {
        super(act, R.layout.wait_dlg, true);

        this.isCancelable = isCancelable;
    }

    @Override
    protected void onViewCreated(View v) {
        super.onViewCreated(v);

        v.setOnKeyListener(this);
    }

    public void setOnCancelListener(OnEventListener onEventListener) {
        cancelListener = onEventListener;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Returning true consumes the key, so a non-cancelable dialog swallows every key, Back
        // included; only a Back release on a cancelable dialog returns false after hiding.
        if(isCancelable && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
            if(i == KeyEvent.KEYCODE_BACK) {
                if(cancelListener != null)
                    cancelListener.OnEvent();

                hide();
                return false;
            }
        }
        return true;
    }
}
