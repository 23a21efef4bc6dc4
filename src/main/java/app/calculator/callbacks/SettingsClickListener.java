/*
 * A dialog click listener tied to one settings fragment. Each click passes that fragment, together
 * with the dialog and the clicked button id, to the static onClearHistoryClick handler.
 */
package app.calculator.callbacks;

import android.content.DialogInterface;

import ru.almeto.modern.calculator.lib.fragments.SettingsFragment;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
   public final SettingsFragment settingsFragment;

   public SettingsClickListener(SettingsFragment settingsFragment) {
      this.settingsFragment = settingsFragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int dialogId) {
      SettingsFragment.onClearHistoryClick(this.settingsFragment, dialog, dialogId);
   }
}
