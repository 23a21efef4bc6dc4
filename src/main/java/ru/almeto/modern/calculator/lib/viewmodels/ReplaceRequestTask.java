package ru.almeto.modern.calculator.lib.viewmodels;

import java.util.UUID;

/**
 * Passes the request id and replace flag to updateIfCurrent when run.
 */
class ReplaceRequestTask implements Runnable {

    private final CalculatorViewModel viewModel;
    private final UUID requestId;
    private final boolean replace;

    public ReplaceRequestTask(CalculatorViewModel viewModel, UUID requestId, boolean replace) {
        this.viewModel = viewModel;
        this.requestId = requestId;
        this.replace = replace;
    }

    @Override
    public final void run() {
        CalculatorViewModel.invokeUpdateIfCurrent(viewModel, requestId, replace);
    }
}
