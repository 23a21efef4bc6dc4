/*
 * Adds the decimal separator to the number being typed, at most once per number, and writes "0"
 * plus the separator where no number has begun.
 */
package app.calculator.actions;

import engine.CalculatorEngine;
import engine.NumberFormats;

public class DecimalPointAction extends CalculatorAction {
    public DecimalPointAction(CalculatorEngine engine) {
        super(engine);
    }

    @Override
    public void perform(int buttonID){
        String input = getEngine().getText();
        boolean append = true;

        if (input.length() > 0) {
            String lastChar = input.substring(input.length() - 1);
            if (isDigit(lastChar)) {
                // Scans left over the current number's digits. In "3+12" it stops at the operator
                // and appends; in "12.5" it finds the separator and appends nothing.
                for (int x = input.length() - 1; x > 0; x--) {
                    String aChar = input.substring(x - 1, x);
                    if (isDecimalSeparator(aChar)) {
                        append = false;
                        break;
                    } else if (!isDigit(aChar)) {
                        break;
                    }

                }
                if (append) {
                    getEngine().append(NumberFormats.getInstance().getDecimalSeparator());
                }
            } else if (isOpenParen(lastChar) || isBinaryOperator(lastChar)
                    || isMinus(lastChar)) {
                // After "(", an operator or a minus, and on empty input, the separator is preceded
                // by "0"; any other last character, such as ")", adds nothing.
                getEngine().append("0");
                getEngine().append(NumberFormats.getInstance().getDecimalSeparator());
            }
        } else {
            getEngine().append("0");
            getEngine().append(NumberFormats.getInstance().getDecimalSeparator());
        }
    }
}
