/*
 * Turns button presses into an expression string and keeps its value current. processOperation
 * looks up the action for the button id, lets it edit the text through the methods here, and then
 * re-evaluates; evaluation closes any open brackets on a copy of the text and runs a
 * recursive-descent parser over it with BigDecimal. The = key saves the expression and value in a
 * history of up to 30 entries, newest first, and the memory keys evaluate the text into a separate
 * stored number. processOperation, applyInput, confirmInput and dismiss lock the engine; the other
 * methods do not.
 */
package engine;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.calculator.actions.AppendTextAction;
import app.calculator.actions.AppendTextIfOperandAction;
import app.calculator.actions.AppendUnlessOperatorAction;
import app.calculator.actions.CalculatorAction;
import app.calculator.actions.ClearAllAction;
import app.calculator.actions.BackspaceAction;
import app.calculator.actions.DecimalPointAction;
import app.calculator.actions.CloseBracketAction;
import app.calculator.actions.OpenBracketAction;
import app.calculator.actions.MemoryAction;
import app.calculator.actions.MinusOperatorAction;
import app.calculator.actions.EqualsAction;
import app.calculator.actions.OperatorAction;
import app.calculator.actions.ReplaceOperandAction;
import app.calculator.actions.GroupAction;
import operators.Operators;
import operators.SymbolOperator;
import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.Calculator;

/**
 * Holds the typed expression, its live value, the history and the memory. Each button id goes to
 * one action, which checks the text and calls the editing methods below; the text is evaluated
 * with BigDecimal, open brackets closed at the end.
 */
public class CalculatorEngine {
    /**
     * One calculation: the expression as typed and its formatted value.
     */
    public static class EngineEntry {
        /**
         * Both strings are set once; the value is already formatted, so confirmInput puts it back
         * into the text unchanged.
         */
        private final String expression;
        private final String value;

        public EngineEntry(String expression, String value) {
            this.expression = expression;
            this.value = value;
        }

        public String getExpression() {
            return expression;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * saveValue drops the oldest entries past this count.
     */
    static final int HISTORY_DEPTH = 30;
    /**
     * The same symbol is appended by the π key and matched by the parser, so the two uses must
     * stay equal.
     */
    private static final String PI = "\u03c0";
    private static final String EULER = "e";

    /**
     * Keyed by button id; several ids share one action, which tells them apart by the id perform
     * receives.
     */
    private final Map<Integer, CalculatorAction> actions = new HashMap<>();
    private final StringBuilder text = new StringBuilder();
    private final List<EngineEntry> history = new ArrayList<>();
    /**
     * Count of "(" in the text still unmatched; closedText appends this many ")" and closeBracket
     * does not go below zero.
     */
    private int openBrackets = 0;
    /** The value of the text with its brackets closed, or null when it has none. */
    private BigDecimal value = null;
    /**
     * Null means empty memory; getMemory then gives an empty string and hasMemory false.
     */
    private BigDecimal memory = null;
    /**
     * A history index, or -1 when none is chosen.
     */
    private int selectedEntry = -1;

    public CalculatorEngine() {
        NumberFormats formats = NumberFormats.getInstance();
        int[] digitIds = {R.id.bt_0, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4,
                R.id.bt_5, R.id.bt_6, R.id.bt_7, R.id.bt_8, R.id.bt_9};
        for (int digit = 0; digit < digitIds.length; digit++) {
            // Each digit key appends the digit as NumberFormats formats it; parseNumber accepts
            // any Unicode digit, so those digits still evaluate.
            actions.put(digitIds[digit], new AppendTextAction(formats.format(BigDecimal.valueOf(digit)), this));
        }
        String zero = formats.format(BigDecimal.ZERO);
        // The 000 key appends three formatted zeros at once.
        actions.put(R.id.bt_000, new AppendTextAction(zero + zero + zero, this));

        CalculatorAction sign = new MinusOperatorAction(this);
        // Plus and minus share one action, as do multiply and divide below, and the four memory
        // keys.
        actions.put(R.id.bt_Plus, sign);
        actions.put(R.id.bt_Minus, sign);
        CalculatorAction operator = new OperatorAction(this);
        actions.put(R.id.bt_Multiply, operator);
        actions.put(R.id.bt_Divide, operator);

        actions.put(R.id.bt_OB, new OpenBracketAction(this));
        actions.put(R.id.bt_CB, new CloseBracketAction(this));

        actions.put(R.id.bt_SPower, new AppendTextIfOperandAction("\u00b2", this));
        actions.put(R.id.bt_CPower, new AppendTextIfOperandAction("\u00b3", this));
        actions.put(R.id.bt_Percent, new AppendTextIfOperandAction("%", this));
        actions.put(R.id.bt_Fact, new AppendTextIfOperandAction("!", this));

        actions.put(R.id.bt_Sin, new ReplaceOperandAction("sin", this));
        actions.put(R.id.bt_Cos, new ReplaceOperandAction("cos", this));
        actions.put(R.id.bt_Tan, new ReplaceOperandAction("tan", this));
        actions.put(R.id.bt_Log, new ReplaceOperandAction("log", this));
        actions.put(R.id.bt_Ln, new ReplaceOperandAction("ln", this));
        actions.put(R.id.bt_SRoot, new ReplaceOperandAction("\u221a", this));
        actions.put(R.id.bt_CRoot, new ReplaceOperandAction("\u00b3\u221a", this));
        actions.put(R.id.bt_Pi, new AppendUnlessOperatorAction(PI, this));
        actions.put(R.id.bt_Exp, new AppendUnlessOperatorAction(EULER, this));

        actions.put(R.id.bt_Group, new GroupAction(this));

        CalculatorAction memoryKeys = new MemoryAction(this);
        actions.put(R.id.bt_MPlus, memoryKeys);
        actions.put(R.id.bt_MMinus, memoryKeys);
        actions.put(R.id.bt_MR, memoryKeys);
        actions.put(R.id.bt_MC, memoryKeys);

        actions.put(R.id.bt_Equal, new EqualsAction(this));
        actions.put(R.id.bt_C, new ClearAllAction(this));
        actions.put(R.id.bt_Back, new BackspaceAction(this));
        actions.put(R.id.bt_Point, new DecimalPointAction(this));
    }

    /**
     * Ids without an action are ignored. The live value follows every operation.
     */
    public synchronized void processOperation(int buttonId) throws CalculationException, InputException {
        CalculatorAction action = actions.get(buttonId);
        // Ids with no action change nothing, and the value is not recomputed.
        if (action == null) {
            return;
        }
        try {
            action.perform(buttonId);
        } finally {
            // In finally so the live value matches the text even when the action throws; the
            // exception still reaches the caller.
            updateValue();
        }
    }

    // ---- the state the view model shows

    public String getText() {
        return text.toString();
    }

    public String getExpression() {
        return text.toString();
    }

    /**
     * The formatted live value, or null when the text has none.
     */
    public String getResultValue() {
        return value == null ? null : NumberFormats.getInstance().format(value);
    }

    /**
     * The live value while the text is more than a plain number, else empty.
     */
    public String getPreview() {
        // Text "12" gives an empty preview, while "2+3" gives the formatted 5; a plain number
        // needs no preview of itself.
        if (value == null || isPlainNumber(text.toString())) {
            return "";
        }
        return getResultValue();
    }

    public boolean hasValue() {
        return value != null;
    }

    public BigDecimal getValue() {
        return value;
    }

    /**
     * True when an operator may follow the text.
     */
    public boolean canOperate() {
        if (text.length() == 0) {
            return false;
        }
        char last = text.charAt(text.length() - 1);
        // Example: "5+" and "(" end in something an operator cannot follow, while "5", "3)", "2²"
        // and "π" can.
        return Character.isDigit(last) || ")\u00b2\u00b3%!e\u03c0".indexOf(last) >= 0;
    }

    public List<EngineEntry> getHistory() {
        return history;
    }

    public void clearHistory() {
        // The selection is dropped too, since the index would point into the emptied list.
        history.clear();
        selectedEntry = -1;
    }

    public void clearAll() {
        // History and memory stay; only text, bracket count, value and selection are reset.
        clearEntry();
        selectedEntry = -1;
    }

    public void clearEntry() {
        clear();
        clearResult();
    }

    /**
     * Chooses a history entry; confirmInput applies it and dismiss drops the choice.
     */
    public synchronized void applyInput(int position) {
        selectedEntry = position;
    }

    /**
     * Replaces the text with the chosen entry's value.
     */
    public synchronized void confirmInput() {
        // An index out of range, including -1, changes no text and just clears the selection.
        if (selectedEntry >= 0 && selectedEntry < history.size()) {
            clear();
            text.append(history.get(selectedEntry).getValue());
            // Called directly because this path does not go through processOperation.
            updateValue();
        }
        selectedEntry = -1;
    }

    public synchronized void dismiss() {
        selectedEntry = -1;
    }

    // ---- editing, called by the actions

    public void append(String s) {
        text.append(s);
    }

    public void clear() {
        text.setLength(0);
        openBrackets = 0;
    }

    public void clearResult() {
        value = null;
    }

    /**
     * Removing "(" also removes the function name before it, and reopens or closes the count.
     */
    public void removeLastChar() {
        if (text.length() == 0) {
            return;
        }
        char last = text.charAt(text.length() - 1);
        text.setLength(text.length() - 1);
        if (last == '(') {
            // Clamped so removing a "(" with the count already 0 cannot make it negative.
            openBrackets = Math.max(0, openBrackets - 1);
            for (SymbolOperator operator : Operators.ALL) {
                // Only the first prefix operator in Operators.ALL whose symbol ends the text is
                // removed, so "2+sin(" becomes "2+".
                if (operator.isPrefix() && text.toString().endsWith(operator.getSymbol())) {
                    text.setLength(text.length() - operator.getSymbol().length());
                    break;
                }
            }
        } else if (last == ')') {
            // Deleting ")" reopens its bracket, so closedText closes it again.
            openBrackets++;
        }
    }

    /**
     * The close-bracket key: closes the last open bracket; with none open it does nothing.
     */
    public void closeBracket() {
        if (openBrackets > 0) {
            openBrackets--;
            text.append(Calculator.CLOSE_PAREN);
        }
    }

    public void openBracket() {
        openBrackets++;
        text.append(Calculator.OPEN_PAREN);
    }

    /**
     * The group key: closes what is open and puts the whole text in one pair of brackets.
     */
    public void group() {
        // Example: "2+(3" becomes "2+(3)", then "(2+(3))"; the count ends at 0 because the added
        // pair is balanced.
        closeBrackets();
        text.insert(0, Calculator.OPEN_PAREN).append(Calculator.CLOSE_PAREN);
    }

    /**
     * Puts the function before the operand that starts at start. A bracket group that is not
     * parenthesized already carries the function's brackets.
     */
    public void wrapOperand(String function, int start, boolean parenthesized) {
        // A negative start is treated as 0, wrapping from the text's beginning.
        int at = Math.max(0, start);
        if (parenthesized) {
            // The operand runs to the end of the text: text "2+3" with start 2 and "sin" becomes
            // "2+sin(3)"; one "(" and one ")" are added, so the count stays right.
            text.insert(at, function + Calculator.OPEN_PAREN).append(Calculator.CLOSE_PAREN);
        } else {
            // Here the operand already has its brackets: "2+(3)" with start 2 becomes "2+sin(3)".
            text.insert(at, function);
        }
    }

    public void insertFunction(String function) {
        text.append(function);
        // Counted as open, so closedText or the close-bracket key ends the argument.
        openBrackets++;
        text.append(Calculator.OPEN_PAREN);
    }

    /**
     * The = key's second step: records the text and its value in the history, newest first. A
     * null value means the text has none, and evaluating it again gives the reason.
     */
    public void saveValue(BigDecimal shown) throws InputException, CalculationException {
        // With no shown value, evaluating here throws the InputException or CalculationException
        // that explains it, before text or history change.
        BigDecimal result = shown != null ? shown : evaluate(closedText());
        // A plain number such as "42" adds no entry.
        if (isPlainNumber(text.toString())) {
            return;
        }
        // The closed copy is stored, so "2×(3+4" is recorded as "2×(3+4)".
        history.add(0, new EngineEntry(closedText(), NumberFormats.getInstance().format(result)));
        // Trims from the end, dropping the oldest, until at most 30 entries remain.
        while (history.size() > HISTORY_DEPTH) {
            history.remove(history.size() - 1);
        }
    }

    /**
     * The = key's last step: the value becomes the new text; a negative one keeps its sign.
     */
    public void setResult(BigDecimal result) {
        text.append(NumberFormats.getInstance().format(result));
        // Set directly, though processOperation's finally then re-evaluates it from the new text.
        value = result;
    }

    // ---- memory

    public void memoryAdd() throws InputException, CalculationException {
        // Evaluation errors propagate before memory is touched, so a failed M+ leaves it as it
        // was.
        BigDecimal operand = evaluate(closedText());
        memory = memory == null ? operand : memory.add(operand);
    }

    public void memorySubtract() throws InputException, CalculationException {
        BigDecimal operand = evaluate(closedText());
        // With empty memory, M− on 5 stores −5.
        memory = memory == null ? operand.negate() : memory.subtract(operand);
    }

    public void memoryClear() {
        memory = null;
    }

    public boolean hasMemory() {
        return memory != null;
    }

    public String getMemory() {
        return memory == null ? "" : NumberFormats.getInstance().format(memory);
    }

    /**
     * Appended after an operator or open bracket, otherwise it replaces the text.
     */
    public void memoryRecall() {
        String recalled = NumberFormats.getInstance().format(memory);
        // If the text ends in an operand it is replaced, resetting the bracket count; after an
        // operator or "(" the value is appended, so "2+" with memory 7 gives "2+" followed by the
        // formatted 7.
        if (text.length() > 0 && canOperate()) {
            clear();
        }
        text.append(recalled);
    }

    // ---- evaluation

    private void closeBrackets() {
        // Each closeBracket call lowers the count by one, so the loop ends.
        while (openBrackets > 0) {
            closeBracket();
        }
    }

    private String closedText() {
        // Works on a copy, so the typed text keeps its open brackets: "(3+4" with count 1 is
        // evaluated as "(3+4)".
        StringBuilder closed = new StringBuilder(text);
        for (int i = 0; i < openBrackets; i++) {
            closed.append(Calculator.CLOSE_PAREN);
        }
        return closed.toString();
    }

    private void updateValue() {
        try {
            // Empty text has no value; any parse or calculation error also leaves null and is not
            // reported here.
            value = text.length() == 0 ? null : evaluate(closedText());
        } catch (InputException | CalculationException e) {
            value = null;
        }
    }

    private static boolean isPlainNumber(String s) {
        String separator = NumberFormats.getInstance().getDecimalSeparator();
        // Optional minus, digits, an optional quoted separator with digits, and an optional
        // exponent; with "." as separator, "-12.5" and "1.5E-3" match while "2+3" does not.
        return s.matches("-?\\d+(" + Pattern.quote(separator) + "\\d*)?(E-?\\d+)?");
    }

    static BigDecimal evaluate(String expression) throws InputException, CalculationException {
        Parser parser = new Parser(expression);
        BigDecimal result = parser.parseSum();
        // The parser stops at anything it cannot use, so trailing text such as the ")" in "2)" is
        // rejected here.
        if (parser.position < expression.length()) {
            throw new InputException("Invalid expression");
        }
        return result;
    }

    /**
     * Recursive descent: sums of products of signed operands; an operand is a number, constant,
     * bracket group or function, followed by any postfix operators.
     */
    private static final class Parser {
        private final String input;
        /**
         * Index of the next unread character; take and parseNumber are the only methods that move
         * it.
         */
        private int position = 0;

        Parser(String input) {
            this.input = input;
        }

        BigDecimal parseSum() throws InputException, CalculationException {
            BigDecimal result = parseProduct(null);
            while (true) {
                if (take(Calculator.OPERATOR_PLUS)) {
                    // Left to right, so 10−2−3 is 5; the running total is passed on as the percent
                    // base, so in 100+50+10% the base is 150.
                    result = result.add(parseProduct(result));
                } else if (take(Calculator.OPERATOR_MINUS)) {
                    result = result.subtract(parseProduct(result));
                } else {
                    return result;
                }
            }
        }

        /**
         * After + or −, a percent standing alone is taken of the left operand, percentBase: 200+10%
         * is 220. The first operand has none.
         */
        private BigDecimal parseProduct(BigDecimal percentBase) throws InputException, CalculationException {
            BigDecimal result = parseSigned();
            // The character before position is "%" only when the operand just read ends with it; a
            // following × or ÷ makes it an ordinary product instead.
            if (percentBase != null && input.startsWith("%", position - 1)
                    && !input.startsWith(Calculator.OPERATOR_MULTIPLY, position)
                    && !input.startsWith(Calculator.OPERATOR_DIVIDE, position)) {
                // This product with the base is what parseSum then adds or subtracts.
                return percentBase.multiply(result);
            }
            while (true) {
                if (take(Calculator.OPERATOR_MULTIPLY)) {
                    result = result.multiply(parseSigned());
                } else if (take(Calculator.OPERATOR_DIVIDE)) {
                    BigDecimal divisor = parseSigned();
                    if (divisor.signum() == 0) {
                        throw new CalculationException("Division by zero");
                    }
                    // DECIMAL64 rounds to 16 significant digits, half-even, so 1÷3 gives
                    // 0.3333333333333333 instead of throwing for a non-terminating quotient.
                    result = result.divide(divisor, MathContext.DECIMAL64);
                } else {
                    return result;
                }
            }
        }

        private BigDecimal parseSigned() throws InputException, CalculationException {
            if (take(Calculator.OPERATOR_MINUS)) {
                // Recursive, so "--3" is 3; postfix operators bind tighter, so in "-3²" the
                // postfix applies to 3 before the sign.
                return parseSigned().negate();
            }
            BigDecimal result = parseOperand();
            boolean more = true;
            while (more) {
                more = false;
                // After each postfix match the scan starts again, so several postfixes in a row,
                // as in "3!²", apply left to right.
                for (SymbolOperator operator : Operators.ALL) {
                    if (!operator.isPrefix() && take(operator.getSymbol())) {
                        result = operator.apply(result);
                        more = true;
                        break;
                    }
                }
            }
            return result;
        }

        private BigDecimal parseOperand() throws InputException, CalculationException {
            if (take(Calculator.OPEN_PAREN)) {
                // A bracket group is a whole sum and must end with ")".
                return closeGroup(parseSum());
            }
            if (take(PI)) {
                // The double constant is rounded to 16 significant digits.
                return new BigDecimal(Math.PI, MathContext.DECIMAL64);
            }
            if (take(EULER)) {
                return new BigDecimal(Math.E, MathContext.DECIMAL64);
            }
            for (SymbolOperator operator : Operators.ALL) {
                if (operator.isPrefix() && take(operator.getSymbol())) {
                    // A function must be followed by "(", so "sin3" is an InputException.
                    if (!take(Calculator.OPEN_PAREN)) {
                        throw new InputException("Invalid expression");
                    }
                    return operator.apply(closeGroup(parseSum()));
                }
            }
            return parseNumber();
        }

        private BigDecimal closeGroup(BigDecimal inner) throws InputException {
            if (!take(Calculator.CLOSE_PAREN)) {
                throw new InputException("Invalid expression");
            }
            return inner;
        }

        private BigDecimal parseNumber() throws InputException {
            String separator = NumberFormats.getInstance().getDecimalSeparator();
            StringBuilder number = new StringBuilder();
            while (position < input.length()) {
                char c = input.charAt(position);
                if (Character.isDigit(c)) {
                    // Character.digit maps any Unicode decimal digit to its value and forDigit
                    // back to ASCII, so BigDecimal only sees 0–9.
                    number.append(Character.forDigit(Character.digit(c, 10), 10));
                } else if (input.startsWith(separator, position) && number.indexOf(".") < 0) {
                    number.append('.');
                    // Together with the position++ below, this skips the whole separator even when
                    // it is longer than one character.
                    position += separator.length() - 1;
                } else if (c == 'E' && number.length() > 0 && number.indexOf("E") < 0) {
                    number.append(c);
                    if (position + 1 < input.length() && input.charAt(position + 1) == '-') {
                        number.append('-');
                        position++;
                    }
                } else {
                    break;
                }
                position++;
            }
            try {
                // An empty or incomplete number such as "" or "2E" throws NumberFormatException,
                // turned into InputException.
                return new BigDecimal(number.toString());
            } catch (NumberFormatException e) {
                throw new InputException("Invalid expression");
            }
        }

        private boolean take(String symbol) {
            // Moves past the symbol only when it matches, so a failed try leaves the position
            // where it was.
            if (input.startsWith(symbol, position)) {
                position += symbol.length();
                return true;
            }
            return false;
        }
    }
}
