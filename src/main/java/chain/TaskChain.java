package chain;

import java.util.ArrayDeque;
import java.util.Queue;

import tasks.TaskExecutors;
import tasks.TaskStep;

/**
 * Runs its steps one after another: each starts when the task of the one before is done, whatever
 * its outcome.
 */
public class TaskChain {
    private final Queue<TaskStep> steps = new ArrayDeque<>();

    public TaskChain add(TaskStep step) {
        steps.add(step);
        return this;
    }

    public void start() {
        TaskStep step = steps.poll();
        if (step != null) {
            step.start().addOnCompleteListener(TaskExecutors.executor, task -> start());
        }
    }
}
