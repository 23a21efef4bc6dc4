/*
 * Keeps a view model so a display refresh can be posted or scheduled; run calls the static
 * invokeRefreshDisplay.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

/**
 * Lets refreshDisplay be posted as a Runnable.
 */
class RefreshDisplayTask implements Runnable {
    private final CalculatorViewModel viewModel;

    public RefreshDisplayTask(CalculatorViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        CalculatorViewModel.invokeRefreshDisplay(viewModel);
    }
}
