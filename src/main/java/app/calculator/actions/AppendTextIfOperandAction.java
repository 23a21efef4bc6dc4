package app.calculator.actions;

import engine.CalculatorEngine;

public class AppendTextIfOperandAction extends CalculatorAction{
	String text;

	public AppendTextIfOperandAction(String text, CalculatorEngine state) {
		super(state);
		this.text = text;
	}

	@Override
	public void perform(int buttonID) {
		String input = getState().getText();
		boolean append = false;

		// Appends only after a digit, postfix symbol, closing bracket, e or π; empty text never
		// takes it.
		if(input.length() > 0) {
			String lastChar = input.substring(input.length() - 1);
			append = isDigit(lastChar)
					|| isConstantR(lastChar)
					|| isPostfixOperator(lastChar)
					|| isEulerOrPi(lastChar);
		}
		if(append) {
			getState().append(text);
		}
	}
}
