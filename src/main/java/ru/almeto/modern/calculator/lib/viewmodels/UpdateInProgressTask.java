/*
 * Captures the in-progress flag when it is created, so a queued update applies the value from that
 * moment; run passes it to the static invokeUpdateInProgress.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

/**
 * Passes the captured in-progress flag to updateInProgress when run.
 */
class UpdateInProgressTask implements Runnable {

    private final CalculatorViewModel viewModel;
    private final boolean inProgress;

    public UpdateInProgressTask(CalculatorViewModel viewModel, boolean inProgress) {
        this.viewModel = viewModel;
        this.inProgress = inProgress;
    }

    @Override
    public final void run() {
        CalculatorViewModel.invokeUpdateInProgress(viewModel, inProgress);
    }
}
