package app.calculator.actions;

import engine.CalculatorEngine;

public class ClearAllAction extends CalculatorAction{
	public ClearAllAction(CalculatorEngine state)  {
		super(state);
	}

	@Override
	public void perform(int buttonID) {
		// Clears the input first, then the stored result; the button id is ignored.
		getState().clear();
		getState().clearResult();
	}
}
