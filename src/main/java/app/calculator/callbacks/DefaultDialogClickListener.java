/*
 * A stateless dialog click listener shared through one instance. Every click, whatever the dialog
 * or button id, is handed unchanged to a static SettingsFragment method.
 */
package app.calculator.callbacks;

import android.content.DialogInterface;

import ru.almeto.modern.calculator.lib.fragments.SettingsFragment;

public final class DefaultDialogClickListener implements DialogInterface.OnClickListener {
   public static final DefaultDialogClickListener INSTANCE = new DefaultDialogClickListener();

   private DefaultDialogClickListener() {
   }

   @Override
   public final void onClick(DialogInterface dialog, int dialogId) {
      SettingsFragment.ignoreDialogClick(dialog, dialogId);
   }
}
