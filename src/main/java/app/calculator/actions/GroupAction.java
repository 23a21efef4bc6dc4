package app.calculator.actions;

import engine.CalculatorEngine;

public class GroupAction extends CalculatorAction {

	public GroupAction(CalculatorEngine engine) {
		super(engine);
	}

	@Override
	public void perform(int buttonID){
		String display = getEngine().getText();

		if (display.length() > 0) {
			String lastChar = display.substring(display.length() - 1);
			// Groups only after a digit, postfix symbol, closing bracket, e or π; empty text and
			// trailing operators stay unchanged.
			if(isDigit(lastChar)
					|| isPostfixOperator(lastChar)
					|| isCloseParen(lastChar)
					|| isEulerOrPi(lastChar)) {
				getEngine().group();
			}
		}
	}
}
