/*
 * Appends its value only when the input is empty or ends in a binary operator or "(". After a
 * digit, e, π, ")" or a postfix symbol, the press is ignored.
 */
package app.calculator.actions;

import engine.CalculatorEngine;

public class AppendUnlessOperatorAction extends CalculatorAction {
    String value;

    public AppendUnlessOperatorAction(String value, CalculatorEngine engine) {
        super(engine);
        this.value = value;
    }

    @Override
    public void perform(int buttonID) {
        String input = getEngine().getText();
        boolean append = true;
        if(input.length() > 0) {
            String lastChar = input.substring(input.length() - 1);
            append = (isBinaryOperator(lastChar) || isOpenParen(lastChar));
        }
        if(append) {
            getEngine().append(value);
        }
    }
}
