/*
 * Appends its text only when the input ends in an operand: a digit, ")", a postfix symbol, e or π.
 * Empty input appends nothing, and the whole string goes to the engine in one call.
 */
package app.calculator.actions;

import engine.CalculatorEngine;

public class AppendTextIfOperandAction extends CalculatorAction{
	String text;

	public AppendTextIfOperandAction(String text, CalculatorEngine engine) {
		super(engine);
		this.text = text;
	}

	@Override
	public void perform(int buttonID) {
		String input = getEngine().getText();
		boolean append = false;

		if(input.length() > 0) {
			String lastChar = input.substring(input.length() - 1);
			append = isDigit(lastChar)
					|| isCloseParen(lastChar)
					|| isPostfixOperator(lastChar)
					|| isEulerOrPi(lastChar);
		}
		if(append) {
			getEngine().append(text);
		}
	}
}
