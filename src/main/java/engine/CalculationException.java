package engine;

/**
 * An expression that is well formed but has no value, such as a division by zero.
 */
public class CalculationException extends Exception {
    public CalculationException(String message) {
        super(message);
    }
}
