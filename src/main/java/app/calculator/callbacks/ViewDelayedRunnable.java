/*
 * A Runnable that captures a fragment and a view at construction. Running it passes both to the
 * static runResizeAll, so the view used is the one given then.
 */
package app.calculator.callbacks;

import android.view.View;

import ru.almeto.modern.calculator.lib.fragments.AutoSizeFragment;

public final class ViewDelayedRunnable implements Runnable {
   public final AutoSizeFragment fragment;
   public final View view;

   public ViewDelayedRunnable(AutoSizeFragment fragment, View view) {
      this.fragment = fragment;
      this.view = view;
   }

   @Override
   public final void run() {
      AutoSizeFragment.runResizeAll(this.fragment, this.view);
   }
}
