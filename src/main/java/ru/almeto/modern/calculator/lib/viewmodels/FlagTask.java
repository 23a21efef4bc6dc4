package ru.almeto.modern.calculator.lib.viewmodels;

/**
 * Passes the captured flag to updateInProgress when run.
 */
class FlagTask implements Runnable {

    private final CalculatorViewModel viewModel;
    private final boolean flag;

    public FlagTask(CalculatorViewModel viewModel, boolean flag) {
        this.viewModel = viewModel;
        this.flag = flag;
    }

    @Override
    public final void run() {
        CalculatorViewModel.invokeUpdateInProgress(viewModel, flag);
    }
}
