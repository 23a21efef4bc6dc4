/*
 * Adapts a calculator fragment to Callable: each call passes the stored fragment to the static
 * startCoachMarksFor and returns whatever that returns.
 */
package app.calculator.callbacks;

import java.util.concurrent.Callable;

import ru.almeto.modern.calculator.lib.fragments.CalculatorFragment;

public final class CoachMarksCallable implements Callable {
   public final CalculatorFragment calculatorFragment;

   public CoachMarksCallable(CalculatorFragment calculatorFragment) {
      this.calculatorFragment = calculatorFragment;
   }

   @Override
   public final Object call() {
      return CalculatorFragment.startCoachMarksFor(this.calculatorFragment);
   }
}
