package tasks;

/**
 * The producer's side of a task: settles it once with a result, an exception or a cancel.
 */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.settle(result, null, false);
    }

    public void setException(Exception exception) {
        task.settle(null, exception, false);
    }

    public void setCanceled() {
        task.settle(null, null, true);
    }
}
