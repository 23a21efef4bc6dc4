package app.calculator.actions;

import java.math.BigDecimal;

import engine.CalculationException;
import engine.CalculatorEngine;
import engine.InputException;

public class EqualsAction extends CalculatorAction {

	public EqualsAction(CalculatorEngine engine) {
		super(engine);
	}

	@Override
	public void perform(int buttonID) throws InputException, CalculationException {
		String input = getEngine().getText();

		if(input.length() > 0) {
			// Read and saved before clear() so the value set is the one on display; empty text
			// does nothing.
			BigDecimal oldValue = getEngine().getValue();
			getEngine().saveValue(oldValue);
			getEngine().clear();
			getEngine().setResult(oldValue);
		}
	}
}
