package app.calculator.actions;

import engine.CalculatorEngine;

 public class EvaluateAction extends CalculatorAction {

	public EvaluateAction(CalculatorEngine state) {
		super(state);
	}

	@Override
	public void perform(int buttonID){
		String input = getState().getText();

		if (input.length() > 0) {
			String lastChar = input.substring(input.length() - 1);
			// Opens a bracket only into empty text or after an operator or open bracket; other
			// endings do nothing.
			if(isBinaryOperator(lastChar) || isUnaryOperator(lastChar)) {
				getState().openBracket();
			}
		} else {
			getState().openBracket();
		}
	}

}
