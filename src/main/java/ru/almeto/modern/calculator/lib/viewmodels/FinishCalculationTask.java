/*
 * Keeps a view model so its finishing step can be posted or scheduled; run calls the static
 * invokeFinishCalculation with it.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

/**
 * Lets finishCalculation be posted as a Runnable.
 */
class FinishCalculationTask implements Runnable {
    private final CalculatorViewModel viewModel;

    public FinishCalculationTask(CalculatorViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        CalculatorViewModel.invokeFinishCalculation(viewModel);
    }
}
