package app.calculator.actions;

import engine.CalculatorEngine;

public class ClearEntryAction extends CalculatorAction {
	public ClearEntryAction(CalculatorEngine state) {
		super(state);
	}

	@Override
	public void perform(int buttonID) {
		// Removes one trailing character; unlike ClearAllAction, the result is left as is.
		getState().removeLastChar();
	}
}
