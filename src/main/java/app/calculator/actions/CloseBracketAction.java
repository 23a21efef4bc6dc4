/*
 * Asks the engine to close a bracket only when the input ends in a digit, a postfix symbol, ")", e
 * or π. Empty input or a trailing operator leaves the input unchanged.
 */
package app.calculator.actions;

import engine.CalculatorEngine;

public class CloseBracketAction  extends CalculatorAction{

	public CloseBracketAction(CalculatorEngine engine) {
		super(engine);
	}

	@Override
	public void perform(int buttonID){
		String display = getEngine().getText();

		if (display.length() > 0) {
			String lastChar = display.substring(display.length() - 1);
			if(isDigit(lastChar)
					|| isPostfixOperator(lastChar)
					|| isCloseParen(lastChar)
					|| isEulerOrPi(lastChar)) {
				getEngine().closeBracket();
			}
		}
	}
}
