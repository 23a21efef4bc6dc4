package app.calculator.actions;

import engine.CalculatorEngine;

public class AppendUnlessOperatorAction extends CalculatorAction {
    String value;

    public AppendUnlessOperatorAction(String value, CalculatorEngine state) {
        super(state);
        this.value = value;
    }

    @Override
    public void perform(int buttonID) {
        String input = getState().getText();
        boolean append = true;
        if(input.length() > 0) {
            String lastChar = input.substring(input.length() - 1);
            // Appends into empty text or right after a binary operator or open bracket; any other
            // ending drops the value.
            append = (isBinaryOperator(lastChar) || isUnaryOperator(lastChar));
        }
        if(append) {
            getState().append(value);
        }
    }
}
