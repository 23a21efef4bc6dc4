package ru.almeto.modern.calculator.lib.viewmodels;

import engine.CalculatorEngine;

/**
 * Lets the engine's dismiss be posted as a Runnable.
 */
class DismissTask implements Runnable {

    private final CalculatorEngine handler;

    public DismissTask(CalculatorEngine handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.dismiss();
    }
}
