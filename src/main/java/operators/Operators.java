/*
 * Defines the calculator's one-operand operators as a table of symbol, prefix flag and function.
 * Powers, percent and factorial are postfix; roots, trigonometric functions and logarithms are
 * prefix. Trigonometric functions take degrees, and results computed in double pass through
 * fromDouble, while square root and factorial stay in BigDecimal arithmetic. Operands outside a
 * function's domain raise CalculationException with a message instead of giving NaN or infinity.
 */
package operators;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import engine.CalculationException;

/**
 * The engine's symbol operators. A longer symbol comes before any symbol it ends with
 * ("³√" before "√"), since the first match wins.
 */
public final class Operators {
    /**
     * Fifteen significant digits, the same as the display's maximum digit count, so double results
     * carry no more digits than can be shown.
     */
    private static final MathContext PRECISION = new MathContext(15);
    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);
    /**
     * Caps factorial input: 3000! already has 9131 digits, so the loop stays bounded.
     */
    private static final int MAX_FACTORIAL = 3000;

    /**
     * Cube root goes through double, so negative operands work (Math.cbrt(-8) gives -2), while
     * square root rejects them; percent divides by 100, so 50% gives 0.5.
     */
    public static final SymbolOperator[] ALL = {
            new SymbolOperator("\u00b3", false, x -> x.pow(3)),
            new SymbolOperator("\u00b2", false, x -> x.pow(2)),
            new SymbolOperator("%", false, x -> x.divide(HUNDRED)),
            new SymbolOperator("!", false, Operators::factorial),
            new SymbolOperator("\u00b3\u221a", true, x -> fromDouble(Math.cbrt(x.doubleValue()))),
            new SymbolOperator("\u221a", true, Operators::squareRoot),
            new SymbolOperator("sin", true, x -> fromDouble(Math.sin(Math.toRadians(x.doubleValue())))),
            new SymbolOperator("cos", true, x -> fromDouble(Math.cos(Math.toRadians(x.doubleValue())))),
            new SymbolOperator("tan", true, Operators::tangent),
            new SymbolOperator("log", true, x -> fromDouble(Math.log10(positive(x)))),
            new SymbolOperator("ln", true, x -> fromDouble(Math.log(positive(x)))),
    };

    private Operators() {
    }

    /**
     * Rounds away the binary noise of double functions, so sin 30 gives 0.5 and cos 90 gives 0.
     */
    private static BigDecimal fromDouble(double value) {
        // The 1e-12 cut turns near-zero results into an exact zero; for example, the double cosine
        // of 90 degrees is about 6.1e-17.
        if (Math.abs(value) < 1e-12) {
            return BigDecimal.ZERO;
        }
        // Rounding to 15 digits drops the binary tail: the double sine of 30 degrees is
        // 0.49999999999999994, which rounds to 0.5.
        return new BigDecimal(value, PRECISION);
    }

    private static double positive(BigDecimal x) throws CalculationException {
        // Zero is rejected as well, since its logarithm would be negative infinity.
        if (x.signum() <= 0) {
            throw new CalculationException("Logarithm of a number that is not positive");
        }
        return x.doubleValue();
    }

    private static BigDecimal squareRoot(BigDecimal x) throws CalculationException {
        if (x.signum() < 0) {
            throw new CalculationException("Square root of a negative number");
        }
        // DECIMAL64 gives 16 significant digits, one more than PRECISION.
        return x.sqrt(MathContext.DECIMAL64);
    }

    private static BigDecimal tangent(BigDecimal x) throws CalculationException {
        double radians = Math.toRadians(x.doubleValue());
        // A cosine near zero marks the odd multiples of 90 degrees; at 90 the double tangent would
        // be about 1.6e16 instead of an error.
        if (Math.abs(Math.cos(radians)) < 1e-12) {
            throw new CalculationException("Tangent is undefined here");
        }
        return fromDouble(Math.tan(radians));
    }

    private static BigDecimal factorial(BigDecimal x) throws CalculationException {
        // stripTrailingZeros lets 5.0 pass as a whole number (scale 0), while 5.5 keeps scale 1
        // and is rejected.
        if (x.signum() < 0 || x.stripTrailingZeros().scale() > 0 || x.compareTo(BigDecimal.valueOf(MAX_FACTORIAL)) > 0) {
            throw new CalculationException("Factorial needs a whole number from 0 to " + MAX_FACTORIAL);
        }
        BigInteger result = BigInteger.ONE;
        // intValue is exact here, because the checks above limit x to a whole number from 0 to
        // 3000; 0 and 1 skip the loop and give 1.
        for (int i = 2; i <= x.intValue(); i++) {
            result = result.multiply(BigInteger.valueOf(i));
        }
        return new BigDecimal(result);
    }
}
