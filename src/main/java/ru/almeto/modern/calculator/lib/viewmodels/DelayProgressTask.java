/*
 * Keeps a view model and a request id fixed when it is created, so a call made later still carries
 * the id from that time; run passes both to the static invokeDelayProgress.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import java.util.UUID;

/**
 * Passes the captured request id to delayProgress when run.
 */
class DelayProgressTask implements Runnable {

    private final CalculatorViewModel viewModel;
    private final UUID requestId;

    public DelayProgressTask(CalculatorViewModel viewModel, UUID requestId) {
        this.viewModel = viewModel;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        CalculatorViewModel.invokeDelayProgress(viewModel, requestId);
    }
}
