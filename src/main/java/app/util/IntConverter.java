/*
 * Public static entry points that forward each long, double or float to the matching
 * NumberConverter conversion and return its int result.
 */
package app.util;

public final class IntConverter extends NumberConverter {
    public static int longToInt(final long n) {
        return NumberConverter.longToInt(n);
    }

    public static int doubleToInt(final double d) {
        return NumberConverter.doubleToInt(d);
    }

    public static int floatToInt(final float f) {
        return NumberConverter.floatToInt(f);
    }
}
