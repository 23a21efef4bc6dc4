/* Stand-in for Material's MaterialAlertDialogBuilder, under the obfuscated names the app calls (I title,
 * y message, E positive, B negative, a create), on the framework's AlertDialog.Builder. */
package h4;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b_2 {
    private final AlertDialog.Builder builder;

    public b_2(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /** setTitle(int) */
    public b_2 I(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    /** setMessage(int) */
    public b_2 y(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    /** setPositiveButton(int, listener) */
    public b_2 E(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    /** setNegativeButton(int, listener) */
    public b_2 B(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    /** create() */
    public AlertDialog a() {
        return builder.create();
    }
}
