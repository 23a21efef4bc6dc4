package app.calculator.actions;

import java.math.BigDecimal;

import engine.CalculationException;
import engine.CalculatorEngine;
import engine.InputException;

public class NegateAction extends CalculatorAction {

	public NegateAction(CalculatorEngine state) {
		super(state);
	}

	@Override
	public void perform(int buttonID) throws InputException, CalculationException {
		String input = getState().getText();

		if(input.length() > 0) {
			// Read and saved before clear() so the negated value is the one on display; empty text
			// does nothing.
			BigDecimal oldValue = getState().getValue();
			getState().saveValue(oldValue);
			getState().clear();
			getState().setNegatedValue(oldValue);
		}
	}
}
