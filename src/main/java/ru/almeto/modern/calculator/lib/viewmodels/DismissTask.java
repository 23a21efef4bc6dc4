/*
 * A Runnable that calls dismiss on the given engine when run, so the dismissal can be queued as a
 * task.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import engine.CalculatorEngine;

class DismissTask implements Runnable {

    private final CalculatorEngine engine;

    public DismissTask(CalculatorEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        engine.dismiss();
    }
}
