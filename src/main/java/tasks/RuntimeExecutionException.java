package tasks;

/**
 * Thrown by getResult of a failed task, wrapping the task's exception.
 */
public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
