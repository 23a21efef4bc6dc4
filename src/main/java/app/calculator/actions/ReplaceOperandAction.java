/*
 * Finds where the operand at the end of the input begins and passes that index to
 * engine.wrapOperand with the function text. When the input is empty or ends in no operand, it
 * calls insertFunction instead. perform picks the search by the last character: digits use
 * findOperandStart, e or π use adjustForSign, ")" uses findParenStart, and postfix symbols use
 * findPostfixOperandStart. adjustForSign widens a start to include a leading minus sign.
 */
package app.calculator.actions;

import androidx.arch.core.util.Function;

import engine.CalculatorEngine;
import engine.NumberFormats;
import operators.Operators;

public class ReplaceOperandAction extends CalculatorAction {
    /**
     * Function text given to the engine in either branch of perform.
     */
    String text;
    /**
     * No-match sentinel. It lies below -1, which marks a match reaching index 0.
     */
    final int notFound = -1000;

    /**
     * Start index of a bracketed operand, plus the flag passed to wrapOperand. The flag is false
     * when the group opens at index 0 or right after a binary operator, and true when the start
     * was moved back over characters before "(".
     */
    static class SearchResult {
        int index;
        boolean parenthesized = false;

        public SearchResult(int index, boolean parenthesized) {
            this.index = index;
            this.parenthesized = parenthesized;
        }

        public int getIndex() {
            return index;
        }

        public boolean isParenthesized() {
            return parenthesized;
        }
    }

    public ReplaceOperandAction(String text, CalculatorEngine engine) {
        super(engine);
        this.text = text;
    }

    /**
     * Moves start back one to include a "-" at index 0 or right after "(". For example, "(-5" with
     * start 2 gives 1, while "3-5" keeps 2.
     */
    private int adjustForSign(String input, int start) {
        if (start > 0) {
            if (input.charAt(start - 1) == '-' && (start <= 1 || input.charAt(start - 2) == '(')) {
                return start - 1;
            }
        }
        return start;
    }

    /**
     * For "3+12", findMatchStart returns 2 and then 1, then finds nothing in "3+". index is raised
     * from 1 to 2, giving 2, the start of "12".
     */
    private int findOperandStart(String input) {
        String temp = input;
        int index = input.length() - 1;
        int start = index;
        // walk back over the operand while its parts still match
        while (index >= 0) {
            int matchStart = findMatchStart(temp);
            // On no match, index still holds the position before the last matched character, so
            // adding one points back at that character.
            if (matchStart == notFound) {
                index++;
            }
            // A -1 result empties temp and ends the loop with start 0, so findMatchStart never
            // gets an empty string.
            if (matchStart >= -1) {
                temp = temp.substring(0, matchStart + 1);
            }
            start = index;
            index = matchStart;
        }
        return adjustForSign(input, start);
    }

    /**
     * Balances brackets leftward from the character before the final ")". parenIndex starts at 1
     * to count that ")", and an unbalanced input runs off the start and gives index 0, not
     * parenthesized. "sin(3)" finds "(" at 3, sees "n" before it, walks back past index 0 and
     * returns 0 with the flag true; "(3)" returns 0 with the flag false.
     */
    private SearchResult findParenStart(String input) {
        int parenIndex = 1;
        int i = input.length() - 2;
        while (i >= 0 && parenIndex > 0) {
            if (input.charAt(i) == '(') {
                parenIndex--;
            } else if (input.charAt(i) == ')') {
                parenIndex++;
            }
            i--;
        }
        i++;
        if (i == 0 || isBinaryOperator(String.valueOf(input.charAt(i - 1)))) {
            return new SearchResult(i, false);
        }
        if (input.charAt(i) == '(') {
            i--;
        }
        while (i >= 0 && !(isBinaryOperator(String.valueOf(input.charAt(i)))
                || isOpenParen(String.valueOf(input.charAt(i))))) {
            i--;
        }
        return new SearchResult(i + 1, true);
    }

    /**
     * The length of the trailing symbol comes from the first Operators.ALL symbol the input ends
     * with, or is 1 when none matches or the lookup throws. The character at length minus two
     * picks the next search, which runs on the input with the symbol removed. Another postfix
     * symbol recurses, so "3!!" is stripped twice before "3" is searched.
     */
    private int findPostfixOperandStart(String input) {
        int index = input.length() - 2;
        String exponent = null;
        // length of the trailing postfix symbol
        int length;
        try {
            int power = 0;
            while (power < Operators.ALL.length) {
                String superscript = Operators.ALL[power].getSymbol();
                if (input.endsWith(superscript)) {
                    exponent = superscript;
                    break;
                }
                power++;
            }
            length = exponent != null ? exponent.length() : 1;
        } catch (Exception e) {
            length = 1;
        }
        String lastChar = String.valueOf(input.charAt(index));
        input = input.substring(0, input.length() - length);
        if (isCloseParen(lastChar)) {
            return findParenStart(input).index;
        } else if (isDigit(lastChar)) {
            return findOperandStart(input);
        } else if (isEulerOrPi(lastChar)) {
            return adjustForSign(input, input.length() - 1);
        } else if (isPostfixOperator(lastChar)) {
            return findPostfixOperandStart(input);
        }
        return findOperandStart(input);
    }

    /**
     * Tries digit, then decimal separator, then grouping separator; each gives the index before
     * the match, -1 at the start, or notFound.
     */
    private int findMatchStart(String input) {
        int start = findPredicateMatch(input, new IsDigitPredicate(this));
        if (start < -1) {
            start = findPredicateMatch(input, new IsDecimalSeparatorPredicate(this));
            if (start < -1) {
                start = findGroupingSeparatorMatch(input);
            }
        }
        return start;
    }

    /**
     * parenthesized stays true except for a bracket group, where findParenStart decides it. With
     * no operand found, insertFunction is used instead.
     */
    @Override
    public void perform(int buttonID) {
        String input = getEngine().getText();
        boolean append = false;
        boolean parenthesized = true;
        int start = -1;
        if (input.length() > 0) {
            String lastChar = input.substring(input.length() - 1);
            if (isDigit(lastChar)) {
                start = findOperandStart(input);
                append = true;
            } else if (isEulerOrPi(lastChar)) {
                start = adjustForSign(input, input.length() - 1);
                append = true;
            } else if (isCloseParen(lastChar)) {
                SearchResult result = findParenStart(input);
                start = result.getIndex();
                parenthesized = result.isParenthesized();
                append = true;
            } else if (isPostfixOperator(lastChar)) {
                start = findPostfixOperandStart(input);
                append = true;
            }
        }
        if (append) {
            getEngine().wrapOperand(text, start, parenthesized);
        } else {
            getEngine().insertFunction(text);
        }
    }

    /**
     * Returns the index just before a trailing grouping separator, measured by the separator's
     * full length, so "1," with a one-character separator gives 0. Returns notFound when the
     * format has no separator or the input does not end in it.
     */
    protected int findGroupingSeparatorMatch(String input) {
        if (NumberFormats.getInstance().getGroupingSeparator() == null) {
            return notFound;
        } else if (input.endsWith(NumberFormats.getInstance().getGroupingSeparator())) {
            return input.length() - 1
                    - NumberFormats.getInstance().getGroupingSeparator().length();
        } else {
            return notFound;
        }
    }

    /**
     * Tests only the last character, so the input must be non-empty. A match gives the index
     * before that character: "3+1" gives 1 and "1" gives -1.
     */
    protected int findPredicateMatch(String input,
                                     Function<String, Boolean> predicate) {
        String lastchar = input.substring(input.length() - 1);
        if (predicate.apply(lastchar)) {
            return input.length() - 2;
        }
        return notFound;
    }
}
