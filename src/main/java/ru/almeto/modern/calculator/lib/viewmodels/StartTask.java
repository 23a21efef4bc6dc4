package ru.almeto.modern.calculator.lib.viewmodels;

/**
 * Lets refreshDisplay be posted as a Runnable.
 */
class StartTask implements Runnable {
    private final CalculatorViewModel viewModel;

    public StartTask(CalculatorViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        CalculatorViewModel.invokeRefreshDisplay(viewModel);
    }
}
