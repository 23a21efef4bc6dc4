/*
 * Holds the single outcome of some work: a result, an exception or a cancellation, recorded once
 * by settle. Listeners wait in a list under a lock until settle copies and clears that list; each
 * listener is then told outside the lock, and a listener added after settling is told at once.
 * fromCallable wraps work in a pending Runnable that start posts to the main looper, so deferred
 * tasks wait for start while the others begin right away. continueWithTask chains a new task whose
 * outcome comes from the continuation.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * The outcome of some work, settled once by its TaskCompletionSource. Listeners added before or
 * after it settles are told on their executor (the main thread by default).
 */
public class Task<TResult> {
    /**
     * Guards every field below; listeners are called only outside it.
     */
    private final Object lock = new Object();
    private final List<TaskListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;
    /** Work that runs on the first start(), for a deferred task. */
    private Runnable pending;

    /**
     * Only code in this package can construct a task directly; other code gets one from a
     * completion source or the static factories.
     */
    Task() {
    }

    /**
     * The task is already complete when returned, so any listener added to it is told at once.
     */
    public static <T> Task<T> forResult(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    /**
     * Runs the callable on the main thread; deferred, it waits for start(). A callable that
     * returns a task settles this one with that task's outcome.
     */
    public static Task<?> fromCallable(boolean deferred, Callable<?> callable) {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        Task<Object> task = source.getTask();
        // The work is stored, not run, so start alone decides when it runs.
        task.pending = () -> {
            try {
                Object value = callable.call();
                // A returned task is followed instead of being used as the value, and its outcome
                // is copied into this one.
                if (value instanceof Task) {
                    ((Task<?>) value).addOnCompleteListener(TaskExecutors.executor, done -> {
                        // Cancellation is checked first: a canceled task is not successful, and
                        // with no exception the last branch would otherwise settle with a null
                        // exception.
                        if (done.isCanceled()) {
                            source.setCanceled();
                        } else if (done.isSuccessful()) {
                            source.setResult(done.getResult());
                        } else {
                            source.setException(done.getException());
                        }
                    });
                } else {
                    source.setResult(value);
                }
            } catch (Exception e) {
                // Any exception from the callable, including one thrown while attaching the
                // listener above, fails the task instead of escaping onto the main thread.
                source.setException(e);
            }
        };
        if (!deferred) {
            // Even a task that is not deferred runs later, because start posts the work, so the
            // caller gets the task before the callable runs.
            task.start();
        }
        return task;
    }

    public static Task<?> fromRunnable(boolean deferred, Runnable runnable) {
        // Succeeds with a null result once the runnable returns.
        return fromCallable(deferred, () -> {
            runnable.run();
            return null;
        });
    }

    /**
     * Starts a deferred task's work once; other tasks are unaffected.
     */
    public void start() {
        Runnable work;
        synchronized (lock) {
            // Taking and clearing pending under the lock means that repeated or concurrent start
            // calls post the work only once.
            work = pending;
            pending = null;
        }
        if (work != null) {
            // The work is posted even when start is called on the main thread, so it never runs
            // inside start itself.
            new Handler(Looper.getMainLooper()).post(work);
        }
    }

    void settle(TResult result, Exception exception, boolean canceled) {
        List<TaskListener<TResult>> toTell;
        synchronized (lock) {
            // A second settle throws, so the first outcome can never be overwritten.
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
            // The list is copied and cleared under the lock and the listeners run outside it, so a
            // listener that adds another listener is told at once instead of being appended to the
            // list being walked, and other threads are not blocked while listeners run.
            toTell = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (TaskListener<TResult> listener : toTell) {
            listener.onTaskDone(this);
        }
    }

    private Task<TResult> addListener(TaskListener<TResult> listener) {
        synchronized (lock) {
            // The check and the add happen under one lock, so a listener either lands in the list
            // that settle copies or sees the task complete; it cannot be missed in between.
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        // Runs on the adding thread outside the lock, as settle does for listeners that were
        // queued.
        listener.onTaskDone(this);
        return this;
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            // An unfinished task throws, and a stored exception is wrapped; a canceled task with
            // no exception returns its stored result instead of throwing.
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(TaskExecutors.executor, listener);
    }

    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        return addListener(new CompleteTaskListener<>(executor, listener));
    }

    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        return addListener(task -> {
            // Only successful tasks reach this listener, so the getResult call made later on the
            // executor cannot throw.
            if (task.isSuccessful()) {
                executor.execute(() -> listener.onSuccess(task.getResult()));
            }
        });
    }

    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return addListener(new FailureTaskListener<>(executor, listener));
    }

    public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return addListener(new CanceledTaskListener<>(executor, listener));
    }

    /**
     * Runs the continuation when this task is done; the task it returns settles the result.
     */
    @SuppressWarnings("unchecked")
    public <R> Task<R> continueWithTask(Continuation<TResult, Task<R>> continuation) {
        // Each call makes a new source, so every continuation gets its own task, and that task
        // settles only through the listener added below.
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        addListener(new ContinuationTask<TResult, R>(TaskExecutors.executor, continuation, source));
        return source.getTask();
    }
}
