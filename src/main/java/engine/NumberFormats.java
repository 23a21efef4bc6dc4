package engine;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formats engine values for the display with the default locale's symbols. The symbol count is
 * the display width in characters; until it is known, values get the most significant digits.
 */
public class NumberFormats {
    private static final int MAX_DIGITS = 15;
    private static final NumberFormats instance = new NumberFormats();

    private int symbolCount = -1;
    private DecimalFormat plainFormat;
    private DecimalFormat scientificFormat;

    private NumberFormats() {
        update();
    }

    public static NumberFormats getInstance() {
        return instance;
    }

    /**
     * Rebuilds the formats, so a change of the default locale or of the symbol count shows.
     */
    public synchronized void update() {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        plainFormat = new DecimalFormat("0.#", symbols);
        plainFormat.setMaximumFractionDigits(340);
        plainFormat.setGroupingUsed(false);
        scientificFormat = new DecimalFormat("0.#E0", symbols);
        scientificFormat.setMaximumFractionDigits(getDigits() - 1);
    }

    public boolean needsSymbolCount() {
        return symbolCount <= 0;
    }

    public void setSymbolCount(int symbolCount) {
        this.symbolCount = symbolCount;
    }

    public int getSymbolCount() {
        return symbolCount;
    }

    public DecimalFormat getDecimalFormat() {
        return plainFormat;
    }

    public String getDecimalSeparator() {
        return String.valueOf(plainFormat.getDecimalFormatSymbols().getDecimalSeparator());
    }

    /**
     * Null while the display does not group digits.
     */
    public String getGroupingSeparator() {
        return plainFormat.isGroupingUsed()
                ? String.valueOf(plainFormat.getDecimalFormatSymbols().getGroupingSeparator()) : null;
    }

    /**
     * Rounds to the digits that fit; values too large or too small for them turn scientific,
     * e.g. "1.5E20".
     */
    public synchronized String format(BigDecimal value) {
        int digits = getDigits();
        BigDecimal rounded = value.round(new MathContext(digits, RoundingMode.HALF_UP)).stripTrailingZeros();
        if (rounded.signum() == 0) {
            return plainFormat.format(0);
        }
        int exponent = rounded.precision() - rounded.scale() - 1;
        if (exponent >= digits || exponent < -6) {
            return scientificFormat.format(rounded);
        }
        return plainFormat.format(rounded);
    }

    private int getDigits() {
        // One place is kept for the sign.
        return symbolCount > 2 ? Math.min(symbolCount - 1, MAX_DIGITS) : MAX_DIGITS;
    }
}
