package ru.almeto.modern.calculator.lib.viewmodels;

/**
 * Carries one state value into runOperation when run.
 */
class SetStateTask implements Runnable {
    private final CalculatorViewModel viewModel;
    private final int state;

    public SetStateTask(CalculatorViewModel viewModel, int state) {
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final void run() {
        CalculatorViewModel.invokeRunOperation(viewModel, state);
    }
}
