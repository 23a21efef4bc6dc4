/*
 * Fixes one button id when it is created, so an operation queued for later still uses the button
 * pressed then; run passes it to the static invokeRunOperation.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

/**
 * Carries one button id into runOperation when run.
 */
class RunOperationTask implements Runnable {
    private final CalculatorViewModel viewModel;
    private final int buttonId;

    public RunOperationTask(CalculatorViewModel viewModel, int buttonId) {
        this.viewModel = viewModel;
        this.buttonId = buttonId;
    }

    @Override
    public final void run() {
        CalculatorViewModel.invokeRunOperation(viewModel, buttonId);
    }
}
