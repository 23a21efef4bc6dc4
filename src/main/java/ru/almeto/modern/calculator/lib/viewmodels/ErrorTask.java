/*
 * A Runnable that holds a view model and an exception and, when run, hands both to
 * CalculatorViewModel.invokeReportError.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

class ErrorTask implements Runnable {

    private final CalculatorViewModel viewModel;
    private final Exception error;

    public ErrorTask(CalculatorViewModel viewModel, Exception error) {
        this.viewModel = viewModel;
        this.error = error;
    }

    @Override
    public final void run() {
        CalculatorViewModel.invokeReportError(viewModel, error);
    }
}
