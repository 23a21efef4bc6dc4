package engine;

/**
 * Input that cannot be read as an expression, such as a trailing operator or a stray bracket.
 */
public class InputException extends Exception {
    public InputException(String message) {
        super(message);
    }
}
