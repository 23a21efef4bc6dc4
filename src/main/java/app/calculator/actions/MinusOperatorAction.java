/*
 * Extends OperatorAction so that minus can also act as a sign.
 */
package app.calculator.actions;

import engine.CalculatorEngine;
import ru.almeto.modern.calculator.R;

public class MinusOperatorAction extends OperatorAction {

	public MinusOperatorAction(CalculatorEngine engine) {
		super(engine);
	}

	@Override
	public void perform(int buttonID){
		String input = getEngine().getText();
		if(input.length() > 0) {
			if (input.length() > 1) {
				String lastChar = input.substring(input.length() - 1);
				String secondLastChar = input.substring(input.length() - 2, input.length() - 1);
				// A trailing minus after an operator or "(" is a sign, so pressing again removes
				// it; after an operand the press goes to OperatorAction.
				if(isMinus(lastChar)) {
					if(isBinaryOperator(secondLastChar) || isOpenParen(secondLastChar)) {
						getEngine().removeLastChar();
					} else {
						super.perform(buttonID);
					}
				} else if(isOpenParen(lastChar)) {
					// Only the minus button may start a sign after "(", so "(" becomes "(-".
					if(buttonID == R.id.bt_Minus) {
						getEngine().append("-");
					} else {
						super.perform(buttonID);
					}
				} else {
					super.perform(buttonID);
				}
			} else if(isMinus(input)) {
				getEngine().removeLastChar();
			} else {
				super.perform(buttonID);
			}
		} else if(buttonID == R.id.bt_Minus) {
			getEngine().append("-");
		}
	}
}
