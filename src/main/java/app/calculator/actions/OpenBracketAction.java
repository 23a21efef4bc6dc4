/*
 * Opens a bracket only on empty input or after a binary operator or "("; after a digit, ")" or
 * another operand the press is ignored.
 */
package app.calculator.actions;

import engine.CalculatorEngine;

 public class OpenBracketAction extends CalculatorAction {

	public OpenBracketAction(CalculatorEngine engine) {
		super(engine);
	}

	@Override
	public void perform(int buttonID){
		String input = getEngine().getText();

		if (input.length() > 0) {
			String lastChar = input.substring(input.length() - 1);
			if(isBinaryOperator(lastChar) || isOpenParen(lastChar)) {
				getEngine().openBracket();
			}
		} else {
			getEngine().openBracket();
		}
	}

}
