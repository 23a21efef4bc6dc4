package app.calculator.actions;

import engine.CalculatorEngine;

public class TrimOperatorAction extends CalculatorAction {

	public TrimOperatorAction(CalculatorEngine state) {
		super(state);
	}

	@Override
	public void perform(int buttonID){
		String display = getState().getText();

		if (display.length() > 0) {
			String lastChar = display.substring(display.length() - 1);
			// Trims only after a digit, postfix symbol, closing bracket, e or π; empty text and
			// trailing operators stay unchanged.
			if(isDigit(lastChar)
					|| isPostfixOperator(lastChar)
					|| isConstantR(lastChar)
					|| isEulerOrPi(lastChar)) {
				getState().trimOperator();
			}
		}
	}
}
