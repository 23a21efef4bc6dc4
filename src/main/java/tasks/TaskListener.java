package tasks;

/**
 * Told once when its task is done, whatever the outcome.
 */
public interface TaskListener<TResult> {
    void onTaskDone(Task<TResult> task);
}
