/*
 * Abstract base for button actions: it stores the engine given to the constructor and leaves
 * perform(buttonId) to subclasses. The protected predicates each classify a one-character string
 * taken from the end of the engine text. Subclasses combine them to decide whether a key press may
 * change the input. Single comparisons use equalsIgnoreCase and list checks go through Util.OneOf.
 * Digits and the decimal separator are read from NumberFormats.getInstance() on every call.
 */
package app.calculator.actions;

import java.math.BigDecimal;

import engine.CalculationException;
import engine.CalculatorEngine;
import engine.InputException;
import engine.NumberFormats;
import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.components.lib.Util;

public abstract class CalculatorAction {
    /**
     * Set once in the constructor and only read through getEngine().
     */
    private CalculatorEngine engine;

    public CalculatorAction(CalculatorEngine engine) {
        this.engine = engine;
    }

    public abstract void perform(int buttonId) throws InputException, CalculationException;

    protected CalculatorEngine getEngine() {
        return engine;
    }

    /**
     * Matches Calculator.CLOSE_PAREN; ReplaceOperandAction uses this to find bracket groups.
     */
    protected boolean isCloseParen(String text) {
        return Calculator.CLOSE_PAREN.equalsIgnoreCase(text);
    }

    /**
     * Matches e and π, which subclasses treat as complete operands.
     */
    protected boolean isEulerOrPi(String text) {
        return Util.OneOf(true,
                text, "e", "\u03c0");
    }


    /**
     * Formats 0 through 9 with NumberFormats on every call, so a digit matches as that formatter
     * renders it.
     */
    protected boolean isDigit(String digit) {
        return Util.OneOf(true,  digit,
                NumberFormats.getInstance().format(BigDecimal.valueOf(0)),
                NumberFormats.getInstance().format(BigDecimal.valueOf(1)),
                NumberFormats.getInstance().format(BigDecimal.valueOf(2)),
                NumberFormats.getInstance().format(BigDecimal.valueOf(3)),
                NumberFormats.getInstance().format(BigDecimal.valueOf(4)),
                NumberFormats.getInstance().format(BigDecimal.valueOf(5)),
                NumberFormats.getInstance().format(BigDecimal.valueOf(6)),
                NumberFormats.getInstance().format(BigDecimal.valueOf(7)),
                NumberFormats.getInstance().format(BigDecimal.valueOf(8)),
                NumberFormats.getInstance().format(BigDecimal.valueOf(9)));
    }

    /**
     * Compares against a literal "-" rather than Calculator.OPERATOR_MINUS.
     */
    protected boolean isMinus(String text) {
        return "-".equalsIgnoreCase(text);
    }

    /**
     * Matches Calculator.OPEN_PAREN only.
     */
    protected boolean isOpenParen(String text) {
        return Calculator.OPEN_PAREN.equalsIgnoreCase(text);
    }

    protected boolean isBinaryOperator(String text) {
        return Util.OneOf(true ,
                text,
                Calculator.OPERATOR_MINUS,
                Calculator.OPERATOR_PLUS,
                Calculator.OPERATOR_MULTIPLY,
                Calculator.OPERATOR_DIVIDE);
    }


    protected boolean isDecimalSeparator(String text) {
        return NumberFormats.getInstance().getDecimalSeparator().equalsIgnoreCase(text);
    }

    /**
     * Matches ³, ², % and !; ReplaceOperandAction looks to the left of these for their operand.
     */
    protected boolean isPostfixOperator(String text) {
        return Util.OneOf(true,
                text,
                "\u00b3",
                "\u00b2",
                "%",
                "!");
    }
}
