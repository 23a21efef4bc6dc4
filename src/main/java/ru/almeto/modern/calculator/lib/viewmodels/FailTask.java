/*
 * A Runnable that holds a view model and an exception and, when run, hands both to
 * CalculatorViewModel.invokeReportFailure.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

class FailTask implements Runnable {
    private final CalculatorViewModel viewModel;
    private final Exception error;

    public FailTask(CalculatorViewModel viewModel, Exception error) {
        this.viewModel = viewModel;
        this.error = error;
    }

    @Override
    public final void run() {
        CalculatorViewModel.invokeReportFailure(viewModel, error);
    }
}
