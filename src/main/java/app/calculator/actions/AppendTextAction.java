/*
 * Appends a fixed text to the engine input one character at a time, unless the input already ends
 * in something a digit may not follow. perform passes the stored text to appendText. appendText
 * checks the last input character with the base-class predicates and endsWithExponent, then calls
 * engine.append once per character.
 */
package app.calculator.actions;

import engine.CalculatorEngine;

public class AppendTextAction extends CalculatorAction {
    /**
     * Stays null with the one-argument constructor, so perform then appends nothing.
     */
    String text = null;

    public AppendTextAction(CalculatorEngine engine) {
        super(engine);
    }

    public AppendTextAction(String text, CalculatorEngine engine) {
        super(engine);
        this.text = text;
    }

    /**
     * Walks back over trailing digits and returns true only on reaching an E (either case) after
     * more than six of them. For example, "2E1234567" counts seven and gives true, while "2E12"
     * counts two and gives false.
     */
    private boolean endsWithExponent(String input) {
        String lastChar = input.substring(input.length() - 1, input.length());
        int index = 1;
        int digitCount = 0;
        while (isDigit(lastChar)) {
            index++;
            digitCount++;
            if((input.length() - index) < 0) {
                break;
            }
            lastChar = input.substring(input.length() - index, input.length() - index + 1);
            if(lastChar.equalsIgnoreCase("E")) {
                return digitCount > 6;
            }
        }
        return false;
    }

    @Override
    public void perform(int buttonID) {
        appendText(text);
    }

    public void appendText(String text) {
        if(text == null) {
            return;
        }
        String input = getEngine().getText();
        boolean append = true;
        if (input.length() > 0) {
            String lastChar = input.substring(input.length() - 1);
            append = !(isEulerOrPi(lastChar) || isCloseParen(lastChar)
                    || isPostfixOperator(lastChar) || (isDigit(lastChar) && endsWithExponent(input)));
        }
        if(append) {
            for (char c : text.toCharArray()) {
                getEngine().append(Character.toString(c));
            }
        }
    }
}
