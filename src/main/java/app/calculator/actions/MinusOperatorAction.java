package app.calculator.actions;

import engine.CalculatorEngine;
import ru.almeto.modern.calculator.R;

public class MinusOperatorAction extends OperatorAction {

	public MinusOperatorAction(CalculatorEngine state) {
		super(state);
	}

	@Override
	public void perform(int buttonID){
		String input = getState().getText();
		if(input.length() > 0) {
			if (input.length() > 1) {
				String lastChar = input.substring(input.length() - 1);
				String secondLastChar = input.substring(input.length() - 2, input.length() - 1);
				// A minus after an operator or open bracket is a sign, so any operator key removes
				// it; after an operand the base class replaces it.
				if(isMinus(lastChar)) {
					if(isBinaryOperator(secondLastChar) || isUnaryOperator(secondLastChar)) {
						getState().removeLastChar();
					} else {
						super.perform(buttonID);
					}
				} else if(isUnaryOperator(lastChar)) {
					// After an open bracket only minus is accepted, as a sign.
					if(buttonID == R.id.bt_Minus) {
						getState().append("-");
					} else {
						super.perform(buttonID);
					}
				} else {
					super.perform(buttonID);
				}
			} else if(isMinus(input)) {
				getState().removeLastChar();
			} else {
				super.perform(buttonID);
			}
		} else if(buttonID == R.id.bt_Minus) {
			getState().append("-");
		}
	}
}
