/*
 * A Runnable holding only a weak reference, which it passes as is to a static dialog method when
 * run. This object therefore does not keep the referent strongly reachable.
 */
package app.calculator.callbacks;

import java.lang.ref.WeakReference;

import ru.almeto.modern.calculator.lib.fragments.CalculatorFragment;

public final class RateDialogRunnable implements Runnable {
   public final WeakReference activityRef;

   public RateDialogRunnable(WeakReference activityRef) {
      this.activityRef = activityRef;
   }

   @Override
   public final void run() {
      CalculatorFragment.showDialogFor(this.activityRef);
   }
}
