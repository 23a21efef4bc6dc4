/*
 * Routes memory buttons by resource id to the engine. M+ and M- act only when the input is
 * non-empty, MC always acts, and MR acts only when the engine reports a stored memory. Any other
 * id does nothing, and engine exceptions pass to the caller.
 */
package app.calculator.actions;

import engine.CalculationException;
import engine.CalculatorEngine;
import engine.InputException;
import ru.almeto.modern.calculator.R;

public class MemoryAction extends CalculatorAction {

	public MemoryAction(CalculatorEngine engine) {
		super(engine);
	}

	@Override
	public void perform(int buttonID) throws InputException, CalculationException {
		String input = getEngine().getText();

		if (buttonID == R.id.bt_MPlus || buttonID == R.id.bt_MMinus) {
			if (input.length() > 0) {
				if (buttonID == R.id.bt_MPlus) {
					getEngine().memoryAdd();
				} else {
					getEngine().memorySubtract();
				}
			}
		} else if (buttonID == R.id.bt_MC) {
			getEngine().memoryClear();
		} else if (buttonID == R.id.bt_MR) {
			if(getEngine().hasMemory()) {
				getEngine().memoryRecall();
			}
		}
	}
}
