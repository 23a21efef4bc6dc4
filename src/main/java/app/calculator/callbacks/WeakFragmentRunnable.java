package app.calculator.callbacks;

import java.lang.ref.WeakReference;

import ru.almeto.modern.calculator.lib.fragments.CalculatorFragment;

/**
 * Only the weak reference is held; its referent may already be cleared when this runs.
 */
public final class WeakFragmentRunnable implements Runnable {
   public final WeakReference fragmentRef;

   public WeakFragmentRunnable(WeakReference fragmentRef) {
      super();
      this.fragmentRef = fragmentRef;
   }

   @Override
   public final void run() {
      CalculatorFragment.showDialogFor(this.fragmentRef);
   }
}
