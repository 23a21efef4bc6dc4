/*
 * Holds the calculator's input as a chain of Action snapshots, one per edit, so undo just steps
 * back one link. Button ids map to handler objects that each get this instance; enter asks the
 * chosen handler to validate and, if it returns no error message, to apply itself. Evaluation
 * closes pending brackets and hands the text to Parser. Results are formatted to fit the display
 * width. History, memory and the current chain are kept in default SharedPreferences through save
 * and load. setFormat must run before initialize and before any formatting, since both formats
 * start null.
 */
package ru.almeto.modern.calculator.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import ru.almeto.components.lib.Util;
import ru.almeto.modern.calculator.lib.handlers.BackHandler;
import ru.almeto.modern.calculator.lib.handlers.ClearHandler;
import ru.almeto.modern.calculator.lib.handlers.CloseBracketHandler;
import ru.almeto.modern.calculator.lib.handlers.ConstantHandler;
import ru.almeto.modern.calculator.lib.handlers.DigitsHandler;
import ru.almeto.modern.calculator.lib.handlers.EvaluatorHandler;
import ru.almeto.modern.calculator.lib.handlers.GroupHandler;
import ru.almeto.modern.calculator.lib.handlers.Handler;
import ru.almeto.modern.calculator.lib.handlers.LeftSideFunctionHandler;
import ru.almeto.modern.calculator.lib.handlers.MemoryHandler;
import ru.almeto.modern.calculator.lib.handlers.OpenBracketHandler;
import ru.almeto.modern.calculator.lib.handlers.OperatorHandler;
import ru.almeto.modern.calculator.lib.handlers.PointHandler;
import ru.almeto.modern.calculator.lib.handlers.RightSideFunctionHandler;
import ru.almeto.modern.calculator.lib.handlers.SignHandler;
import ru.almeto.modern.calculator.lib.parsers.Parser;

public class Expression {
	/**
	 * Top of the edit chain; null means an empty expression. Each Action keeps its predecessor,
	 * its full text and the open-bracket count at that point.
	 */
	private Action stack = null;
	private Hashtable<Integer, Handler> handlers = new Hashtable<>();
	/**
	 * Message from the last failed validation; while it is non-null enterPart ignores input, until
	 * enter resets it.
	 */
	private String error = null;
	private DecimalFormat resFormat = null;
	private DecimalFormat nillFormat = null;
	private Context context;
	private TextView tv_Tablo;

	private ArrayList<HistoryItem> historyItems = new ArrayList<>();
	private String lastExpression = null;
	private boolean showLast = false;

	private boolean hasMemory;
	private double memory;
	private String memoryString;

	static final String PREF_EXPRESSION = "Expression";
	static final String PREF_BRACKETS = "Brackets";
	static final String PREF_LAST_EXPRESSION = "LastExpression";
	static final String PREF_HISTORY_VAL = "HistoryValues";
	static final String PREF_MEMORY = "Memory";
	static final String PREF_MEMORY_VALUE = "MemoryValue";
	static final String PREF_MEMORY_STRING = "MemoryString";

	static final int HISTORY_DEPTH = 30;

	/**
	 * Display capacity in characters, used by getResult to size fallback formats; stays -1 unless
	 * setSymbolsCount is called.
	 */
	private int symbolsCount = -1;
	public static final int SYMBOLS_COUNT_NOT_SPECIFIED = -1;

	/**
	 * Number of brackets opened but not yet closed; closeBracket refuses to go below zero and
	 * evaluate closes the rest.
	 */
	private int closeBrackets = 0;
	private static final String KEY_SEPARATOR = "@";
	public static final String SEPARATOR = ";";

	private char nillChar = '0';

	public Expression(Context context, TextView tv_Tablo) {
		this.context = context;
		this.error = null;
		this.tv_Tablo = tv_Tablo;
		clear();
	}

	public void setSymbolsCount(int symbolsCount) {
		this.symbolsCount = symbolsCount;
	}

	public int getSymbolsCount() {
		return symbolsCount;
	}

	/**
	 * Digit labels come from getFormattedResult, so setFormat has to be called first or the format
	 * fields are still null.
	 */
	public void initialize() {
		handlers.put(R.id.bt_0, new DigitsHandler(getFormattedResult(0d), this));
		handlers.put(R.id.bt_1, new DigitsHandler(getFormattedResult(1d), this));
		handlers.put(R.id.bt_2, new DigitsHandler(getFormattedResult(2d), this));
		handlers.put(R.id.bt_3, new DigitsHandler(getFormattedResult(3d), this));
		handlers.put(R.id.bt_4, new DigitsHandler(getFormattedResult(4d), this));
		handlers.put(R.id.bt_5, new DigitsHandler(getFormattedResult(5d), this));
		handlers.put(R.id.bt_6, new DigitsHandler(getFormattedResult(6d), this));
		handlers.put(R.id.bt_7, new DigitsHandler(getFormattedResult(7d), this));
		handlers.put(R.id.bt_8, new DigitsHandler(getFormattedResult(8d), this));
		handlers.put(R.id.bt_9, new DigitsHandler(getFormattedResult(9d), this));
		// Three zeros, each produced by the zero format.
		handlers.put(R.id.bt_000, new DigitsHandler(getFormattedResult(0d) +
				getFormattedResult(0d) + getFormattedResult(0d), this));


		handlers.put(R.id.bt_Plus, new SignHandler(this));
		handlers.put(R.id.bt_Minus, new SignHandler(this));

		handlers.put(R.id.bt_Multiply, new OperatorHandler(this));
		handlers.put(R.id.bt_Divide, new OperatorHandler(this));

		handlers.put(R.id.bt_OB, new OpenBracketHandler(this));
		handlers.put(R.id.bt_CB, new CloseBracketHandler(this));

		handlers.put(R.id.bt_SPower, new RightSideFunctionHandler("\u00B2", this));
		handlers.put(R.id.bt_CPower, new RightSideFunctionHandler("\u00B3", this));
		handlers.put(R.id.bt_Percent, new RightSideFunctionHandler("%", this));
		handlers.put(R.id.bt_Fact, new RightSideFunctionHandler("!", this));

		handlers.put(R.id.bt_Sin, new LeftSideFunctionHandler("sin", this));
		handlers.put(R.id.bt_Cos, new LeftSideFunctionHandler("cos", this));
		handlers.put(R.id.bt_Tan, new LeftSideFunctionHandler("tan", this));
		handlers.put(R.id.bt_Log, new LeftSideFunctionHandler("log", this));
		handlers.put(R.id.bt_Ln, new LeftSideFunctionHandler("ln", this));
		handlers.put(R.id.bt_SRoot, new LeftSideFunctionHandler("\u221A", this));
		handlers.put(R.id.bt_CRoot, new LeftSideFunctionHandler("\u00B3\u221A", this));
		handlers.put(R.id.bt_Pi, new ConstantHandler("\u03C0", this));
		handlers.put(R.id.bt_Exp, new ConstantHandler("e", this));

		handlers.put(R.id.bt_Group, new GroupHandler(this));

		handlers.put(R.id.bt_MPlus, new MemoryHandler(this));
		handlers.put(R.id.bt_MMinus, new MemoryHandler(this));
		handlers.put(R.id.bt_MR, new MemoryHandler(this));
		handlers.put(R.id.bt_MC, new MemoryHandler(this));

		handlers.put(R.id.bt_Equal, new EvaluatorHandler(this));

		handlers.put(R.id.bt_C, new ClearHandler(this));
		handlers.put(R.id.bt_Back, new BackHandler(this));

		handlers.put(R.id.bt_Point, new PointHandler(this));
	}

	public Action getStack() {
		return stack;
	}

	/**
	 * Pushes a new snapshot holding the whole previous text plus s, so back can restore the exact
	 * prior state, bracket count included.
	 */
	public void addToStack(String s) {
		stack = new Action(stack, getExpression() + s, closeBrackets);
	}

	public String getExpression() {
		return stack == null ? "" : stack.getExpression();
	}

	public String getLastHistory() {
		return lastExpression;
	}

	public List<HistoryItem> getFullHistory() {
		return historyItems;
	}

	public void clear() {
		closeBrackets = 0;
		stack = null;
	}

	public void clearHistory() {
		lastExpression = null;
	}

	public void enter(int id) throws CalculatorException, ParsingException {
		error = null;
		enterPart(id);
	}

	/**
	 * Unknown ids, and any input while an error is pending, are dropped silently; validate returns
	 * an error message or null, and enter runs only for null.
	 */
	public void enterPart(int id) throws CalculatorException, ParsingException {
		if (handlers.containsKey(id) && !hasError()) {
			Handler handler = handlers.get(id);
			error = handler.validate(context);
			if (!hasError()) {
				handler.enter(id);
			}
		}
	}

	public void enterValue(String s) {
		new DigitsHandler(this).enter(s);
	}

	public void enterValue(double f) {
		enterValue(getResult(f));
	}

	public boolean hasError() {
		return error != null;
	}

	public String getErrorMessage() {
		return error;
	}


	/**
	 * On an empty chain nothing happens; otherwise the bracket count comes from the new top
	 * snapshot, or is 0 when the chain becomes empty.
	 */
	public void back() {
		if (stack != null) {
			stack = stack.getPreviousAction();
			if (stack != null) {
				closeBrackets = stack.getCloseBrackets();
			} else {
				closeBrackets = 0;
			}
		}
	}

	public void addLeftSideFunction(String func) {
		closeBrackets++;
		addToStack(func + "(");
	}

	public void openBracket() {
		closeBrackets++;
		addToStack("(");
	}

	public void closeBracket() {
		if (closeBrackets > 0) {
			closeBrackets--;
			addToStack(")");
		}
	}

	/**
	 * Wraps the whole current text in brackets as one undoable step; the open count is unchanged
	 * because the pair is balanced.
	 */
	public void groupBracket() {
		stack = new Action(stack, "(" + getExpression() + ")", closeBrackets);
	}


	public boolean hasMemory() {
		return hasMemory;
	}


	/**
	 * Each auto-close pushes its own snapshot, so the stored expression keeps the added ")"
	 * characters afterwards. For example, "sin(3" with one open bracket becomes "sin(3)" before
	 * parsing.
	 */
	public double evaluate() throws CalculatorException, ParsingException {
		while (closeBrackets > 0) {
			closeBracket();
		}
		return Parser.parse(getExpression()).evaluate();
	}

	/**
	 * The whole string must be consumed: "12x" parses 12 but stops before x, so the index check
	 * throws.
	 */
	public double parseString(String s) throws ParseException {
		ParsePosition parsePos = new ParsePosition(0);
		Number number = resFormat.parse(s, parsePos);
		if (parsePos.getIndex() != s.length()) {
			throw new ParseException("Incorrect format", 0);
		} else {
			return number.doubleValue();
		}
	}

	/**
	 * Newest entry goes to index 0, and entries beyond HISTORY_DEPTH are dropped from the end.
	 */
	public void putExpressionToHistory(double result) {
		showLast = true;
		lastExpression = getExpression();
		HistoryItem hi = new HistoryItem();
		hi.expression = getExpression();
		hi.value = getResult(result);
		historyItems.add(0, hi);
		while (historyItems.size() > HISTORY_DEPTH) {
			historyItems.remove(historyItems.size() - 1);
		}
	}

	/**
	 * count is the most significant digits shown: count 4 gives "@###", which prints 3.14159 as
	 * 3.142 and 0.5 as 0.5.
	 */
	public void setFormat(int count) {
		// "@" is the significant-digit pattern character; each "#" allows one more digit
		String result = KEY_SEPARATOR;
		for (int i = 1; i < count; i++) {
			result += "#";
		}
		resFormat = new DecimalFormat();
		resFormat.applyPattern(result);
		// The clone keeps the same symbols; the "0" pattern gives zero a plain "0" instead of
		// going through the significant-digit pattern.
		nillFormat = (DecimalFormat) resFormat.clone();
		nillFormat.applyPattern("0");
	}

	public DecimalFormat getFormat() {
		return resFormat;
	}

	/**
	 * -0.0 also equals 0 here and takes the zero format.
	 */
	public String getFormattedResult(double result) {
		if (result == 0) {
			return nillFormat.format(result);
		} else {
			return resFormat.format(result);
		}
	}

	public String getDecimalSeparator() {
		return Character.toString(resFormat.getDecimalFormatSymbols().getDecimalSeparator());
	}

	/**
	 * Returns the normal format when it fits the display. Otherwise it picks a narrower pattern:
	 * magnitudes below 1 keep fewer significant digits, and larger ones switch to scientific
	 * notation.
	 */
	private String getResult(double result) {
		if (checkValue(result)) {
			return getFormattedResult(result);
		} else {
			String tmp = getFormattedResult(result);
			// A leading "0" after removing the sign means the magnitude is below 1, e.g.
			// "0.000123456789".
			if (tmp.replace("-", "").startsWith("0")) {
				String[] after = tmp.split(getDecimalSeparator());
				String str = tmp.substring(tmp.indexOf(getDecimalSeparator()) + 1);
				// count leading zeros after the decimal separator
				int i = 0;
				while (str.charAt(i)== nillChar) {
					i++;
				}
				DecimalFormat df = (DecimalFormat) resFormat.clone();
				// Digits left after the leading zeros and the leading "0". With symbolsCount 10
				// and "0.000123...", i is 3 and sCount 6, giving "@#####"; at 3 or fewer it falls
				// back to "#.###E0".
				int sCount = symbolsCount - i - 1;
				if (sCount > 3) {
					String format = KEY_SEPARATOR;
					for (int j = 1; j < (sCount); j++) {
						format += "#";
					}
					df.applyPattern(format);
				} else {
					df.applyPattern("#.###E0");
				}
				return df.format(result);
			} else {
				// too wide for the display: switch to scientific notation
				int intCount = String.valueOf(tmp.trim().length() - 1).length();
				DecimalFormat df2 = (DecimalFormat) resFormat.clone();
				// intCount is the digit count of the formatted length minus one. A 15-character
				// result gives "14", so intCount is 2, and symbolsCount 10 yields sCount 7 and the
				// pattern "@######E0".
				int sCount = symbolsCount - intCount - 1;
				String fmt2 = KEY_SEPARATOR;
				for (int k = 1; k < sCount; k++) {
					fmt2 += "#";
				}
				fmt2 += "E0";
				df2.applyPattern(fmt2);
				return df2.format(result);
			}
		}
	}

	/**
	 * A minus sign is added when absent, so a value that fits keeps fitting after a sign change;
	 * the text width is compared with the view's measured width in pixels.
	 */
	private boolean checkValue(double value) {
		Paint p = tv_Tablo.getPaint();
		String s = getFormattedResult(value);
		if (!s.startsWith("-")) {
			s = "-" + s;
		}
		return p.measureText(s) < tv_Tablo.getMeasuredWidth();
	}

	/**
	 * Evaluating first closes any open brackets in the current input; when no memory is set, the
	 * value replaces the old one instead of adding to it.
	 */
	public void addMemory() throws CalculatorException, ParsingException {
		double d = evaluate();
		if (hasMemory) {
			memory += d;
		} else {
			memory = d;
		}
		memoryString = getFormattedResult(memory);
		hasMemory = true;
	}

	public void removeMemory() throws CalculatorException, ParsingException {
		double d = evaluate();
		if (hasMemory) {
			memory -= d;
		} else {
			memory = 0 - d;
		}
		memoryString = getFormattedResult(memory);
		hasMemory = true;
	}

	public String getMemoryValue() {
		return memoryString;
	}

	/**
	 * Only the flag is cleared; the old value stays, but the next addMemory or removeMemory
	 * overwrites it.
	 */
	public void clearMemory() {
		hasMemory = false;
	}

	public void putMemory() {
		new DigitsHandler(this).enter(getFormattedResult(memory));
	}

	public void save() {
		String expression = stack != null ? stack.prepareExpression() : null;
		String brackets = stack != null ? stack.prepareBrackets() : null;

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(PREF_EXPRESSION, expression);
		editor.putString(PREF_BRACKETS, brackets);
		// A string set keeps no order and merges duplicates, so each key starts with its
		// zero-padded index; two equal calculations stay distinct and load can sort them back.
		HashSet<String> histSet = new HashSet<>();
		int s = historyItems.size();
		for (int i = 0; i < s; i++) {
			histSet.add(historyItems.get(i).getKey(i));
		}
		editor.putStringSet(PREF_HISTORY_VAL, histSet);
		editor.putString(PREF_LAST_EXPRESSION, lastExpression);

		editor.putBoolean(PREF_MEMORY, hasMemory);
		// Preferences have no double type, so the bits are stored as a long and restored exactly
		// by longBitsToDouble.
		editor.putLong(PREF_MEMORY_VALUE, Double.doubleToRawLongBits(memory));
		editor.putString(PREF_MEMORY_STRING, memoryString);

		editor.apply();
	}

	@SuppressWarnings("unchecked")
	public void load() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String expression = pref.getString(PREF_EXPRESSION, null);
		String brackets = pref.getString(PREF_BRACKETS, null);
		hasMemory = pref.getBoolean(PREF_MEMORY, false);
		memory = Double.longBitsToDouble(pref.getLong(PREF_MEMORY_VALUE, 0));
		memoryString = pref.getString(PREF_MEMORY_STRING, "");
		HashSet<String> histSet = (HashSet<String>) pref.getStringSet(PREF_HISTORY_VAL, new HashSet<String>());
		historyItems.clear();
		ArrayList<String> strings = new ArrayList<>(histSet);
		// Lexical sort matches index order because the index is padded to four digits: "0002"
		// sorts before "0010", restoring newest-first order.
		Collections.sort(strings);
		for (String s : strings) {
			historyItems.add(new HistoryItem(s));
		}
		lastExpression = pref.getString(PREF_LAST_EXPRESSION, null);
		loadExpression(expression, brackets);
	}

	/**
	 * Replaces the input with the stored result as a single snapshot, and makes the stored
	 * expression the one getLastHistory returns.
	 */
	public void loadFromHistory(int position) {
		clear();
		addToStack(historyItems.get(position).value);
		lastExpression = historyItems.get(position).expression;
	}

	/**
	 * Both strings are split on SEPARATOR and must give the same number of parts. Snapshots are
	 * rebuilt in array order, so the last part becomes the top and supplies the bracket count; a
	 * mismatch leaves the current state untouched.
	 */
	private void loadExpression(String expr, String br) {
		if (!Util.IsNullOrEmpty(expr) && !Util.IsNullOrEmpty(br)) {
			String[] expressions = expr.split(SEPARATOR);
			String[] brackets = br.split(SEPARATOR);
			if (expressions.length == brackets.length && expressions.length > 0) {
				for (int i = 0; i < expressions.length; i++) {
					stack = new Action(stack, expressions[i],  Integer.parseInt(brackets[i]));
				}
				closeBrackets = stack.getCloseBrackets();
			}
		}
	}

	public class HistoryItem {
		public String value;
		public String expression;

		public HistoryItem() { }

		/**
		 * Takes the second and third "@"-separated fields and ignores the index, so neither text
		 * may contain "@".
		 */
		public HistoryItem(String key) {
			String[] data = key.split(KEY_SEPARATOR);
			expression = data[1];
			value = data[2];
		}

		/**
		 * Example: index 3, expression "2+2" and value "4" give "0003@2+2@4".
		 */
		public String getKey(int index) {
			return String.format("%04d", index) + KEY_SEPARATOR + expression + KEY_SEPARATOR + value;
		}
	}

}
