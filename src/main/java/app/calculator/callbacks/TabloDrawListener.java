/*
 * A draw-pass listener bound to one calculator fragment. On every draw of the observed view tree,
 * it calls the static method that enables tablo scrolling for that fragment.
 */
package app.calculator.callbacks;

import android.view.ViewTreeObserver;

import ru.almeto.modern.calculator.lib.fragments.CalculatorFragment;

public final class TabloDrawListener implements ViewTreeObserver.OnDrawListener {
   public final CalculatorFragment calculatorFragment;

   public TabloDrawListener(CalculatorFragment calculatorFragment) {
      this.calculatorFragment = calculatorFragment;
   }

   @Override
   public final void onDraw() {
      CalculatorFragment.enableTabloScrollingFor(this.calculatorFragment);
   }
}
