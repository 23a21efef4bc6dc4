/*
 * A draw-pass listener bound to one calculator fragment. On every draw of the observed view tree,
 * it calls the static method that enables history scrolling for that fragment.
 */
package app.calculator.callbacks;

import android.view.ViewTreeObserver;

import ru.almeto.modern.calculator.lib.fragments.CalculatorFragment;

public final class HistoryDrawListener implements ViewTreeObserver.OnDrawListener {
   public final CalculatorFragment calculatorFragment;

   public HistoryDrawListener(CalculatorFragment calculatorFragment) {
      this.calculatorFragment = calculatorFragment;
   }

   @Override
   public final void onDraw() {
      CalculatorFragment.enableHistoryScrollingFor(this.calculatorFragment);
   }
}
