/*
 * Appends the operator chosen by the button id, or swaps it for an operator already at the end.
 * Buttons other than plus, minus, multiply and divide leave operator null and do nothing, and so
 * does empty input. An operator is written only after an operand end: a digit, ")", a postfix
 * symbol, e or π.
 */
package app.calculator.actions;

import engine.CalculatorEngine;
import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.Calculator;

public class OperatorAction extends CalculatorAction {
    public OperatorAction(CalculatorEngine engine) {
        super(engine);
    }

    @Override
    public void perform(int buttonID) {
        String input = getEngine().getText();
        if (input.length() > 0) {
            String operator = null;
            if (buttonID == R.id.bt_Plus) {
                operator = Calculator.OPERATOR_PLUS;
            } else if (buttonID == R.id.bt_Minus) {
                operator = Calculator.OPERATOR_MINUS;
            } else if (buttonID == R.id.bt_Multiply) {
                operator = Calculator.OPERATOR_MULTIPLY;
            } else if (buttonID == R.id.bt_Divide) {
                operator = Calculator.OPERATOR_DIVIDE;
            }
            if (operator != null) {
                String lastChar = input.substring(input.length() - 1);
                // Replacing needs an operand before the old operator, so "5+" then multiply gives
                // "5" followed by the multiply operator. When the character before is an operator
                // or "(", the input is kept as it is.
                if (isBinaryOperator(lastChar)) {
                    String secondLastChar = "";
                    // A one-character input leaves secondLastChar empty.
                    if (input.length() > 1) {
                        secondLastChar = input.substring((input.length() - 2),
                                input.length() - 1);
                    }
                    if (isDigit(secondLastChar)
                            || isCloseParen(secondLastChar)
                            || isPostfixOperator(secondLastChar)
                            || isEulerOrPi(secondLastChar)) {
                        getEngine().removeLastChar();
                        getEngine().append(operator);
                    }
                } else if (isDigit(lastChar)
                        || isCloseParen(lastChar)
                        || isPostfixOperator(lastChar)
                        || isEulerOrPi(lastChar)) {
                    getEngine().append(operator);
                }
            }
        }
    }
}
