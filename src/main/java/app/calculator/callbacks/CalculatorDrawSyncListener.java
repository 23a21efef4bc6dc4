package app.calculator.callbacks;

import android.view.ViewTreeObserver;

import ru.almeto.modern.calculator.lib.fragments.CalculatorFragment;

/**
 * Called on every draw pass of the observed tree, so enableHistoryScrollingFor repeats until
 * removed.
 */
public final class CalculatorDrawSyncListener implements ViewTreeObserver.OnDrawListener {
   public final CalculatorFragment calculatorFragment;

   public CalculatorDrawSyncListener(CalculatorFragment calculatorFragment) {
      super();
      this.calculatorFragment = calculatorFragment;
   }

   @Override
   public final void onDraw() {
      CalculatorFragment.enableHistoryScrollingFor(this.calculatorFragment);
   }
}
