/*
 * Clears the input text and then the stored result, whatever button is pressed.
 */
package app.calculator.actions;

import engine.CalculatorEngine;

public class ClearAllAction extends CalculatorAction{
	public ClearAllAction(CalculatorEngine engine)  {
		super(engine);
	}

	@Override
	public void perform(int buttonID) {
		getEngine().clear();
		getEngine().clearResult();
	}
}
