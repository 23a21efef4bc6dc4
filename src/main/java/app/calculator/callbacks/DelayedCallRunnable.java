/*
 * A Runnable that, when run, hands its stored fragment to the static runAutoSizeTablo routine. It
 * holds no other state.
 */
package app.calculator.callbacks;

import ru.almeto.modern.calculator.lib.fragments.AutoSizeFragment;

public final class DelayedCallRunnable implements Runnable {
   public final AutoSizeFragment fragment;

   public DelayedCallRunnable(AutoSizeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      AutoSizeFragment.runAutoSizeTablo(this.fragment);
   }
}
