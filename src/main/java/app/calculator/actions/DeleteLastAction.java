package app.calculator.actions;

import engine.CalculatorEngine;

public class DeleteLastAction  extends CalculatorAction{

	public DeleteLastAction(CalculatorEngine state) {
		super(state);
	}

	@Override
	public void perform(int buttonID){
		String display = getState().getText();

		if (display.length() > 0) {
			String lastChar = display.substring(display.length() - 1);
			// Deletes only after a digit, postfix symbol, closing bracket, e or π; a trailing
			// operator or open bracket stays.
			if(isDigit(lastChar)
					|| isPostfixOperator(lastChar)
					|| isConstantR(lastChar)
					|| isEulerOrPi(lastChar)) {
				getState().deleteLast();
			}
		}
	}
}
