package tasks;

/**
 * One step of a TaskChain: starts its task and is done when the task is.
 */
public class TaskStep {
    private final Task<?> task;

    public TaskStep(Task<?> task) {
        this.task = task;
    }

    public Task<?> start() {
        task.start();
        return task;
    }
}
