package ru.almeto.modern.calculator.lib.viewmodels;

/**
 * Lets finishCalculation be posted as a Runnable.
 */
class StopTask implements Runnable {
    private final CalculatorViewModel viewModel;

    public StopTask(CalculatorViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        CalculatorViewModel.invokeFinishCalculation(viewModel);
    }
}
