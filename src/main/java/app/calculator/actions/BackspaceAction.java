/*
 * Removes the last input character through the engine, whatever buttonID is passed.
 */
package app.calculator.actions;

import engine.CalculatorEngine;

public class BackspaceAction extends CalculatorAction {
	public BackspaceAction(CalculatorEngine engine) {
		super(engine);
	}

	@Override
	public void perform(int buttonID) {
		getEngine().removeLastChar();
	}
}
