/*
 * Captures a request id and a progress-visibility flag when it is created; run passes both
 * unchanged to the static invokeUpdateIfCurrent, so a task queued earlier still carries the
 * request and flag it was made for.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import java.util.UUID;

/**
 * Passes the request id and progress visibility to updateIfCurrent when run.
 */
class UpdateIfCurrentTask implements Runnable {

    private final CalculatorViewModel viewModel;
    private final UUID requestId;
    private final boolean visible;

    public UpdateIfCurrentTask(CalculatorViewModel viewModel, UUID requestId, boolean visible) {
        this.viewModel = viewModel;
        this.requestId = requestId;
        this.visible = visible;
    }

    @Override
    public final void run() {
        CalculatorViewModel.invokeUpdateIfCurrent(viewModel, requestId, visible);
    }
}
