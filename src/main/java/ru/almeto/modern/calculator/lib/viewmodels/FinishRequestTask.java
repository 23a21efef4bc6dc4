/*
 * Keeps a view model and a request id fixed when it is created, so a call made later still carries
 * that id; run passes both to the static invokeFinishRequest.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import java.util.UUID;

/**
 * Passes the captured request id to finishRequest when run.
 */
class FinishRequestTask implements Runnable {

    private final CalculatorViewModel viewModel;
    private final UUID requestId;

    public FinishRequestTask(CalculatorViewModel viewModel, UUID requestId) {
        this.viewModel = viewModel;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        CalculatorViewModel.invokeFinishRequest(viewModel, requestId);
    }
}
