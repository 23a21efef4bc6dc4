/*
 * Checks Task, TaskCompletionSource and TaskChain from the tasks package under Robolectric.
 * Outcomes are set through a TaskCompletionSource, and each test drains the main looper with
 * idle() before checking what listeners, continuations or chain steps have done. The cases cover a
 * chain that waits on a task its step returns, continueWithTask taking the outcome of the task it
 * returns, failures reaching failure and complete listeners and continuations, and cancellation
 * reaching only cancel listeners.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import chain.TaskChain;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * Runs what is queued on the main looper, including work queued while it drains.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chainRunsItsStepsInOrderAndWaitsForAReturnedTask() {
        List<String> log = new ArrayList<>();
        // Stays pending until the test sets it, holding the chain after its first step.
        TaskCompletionSource<Void> gate = new TaskCompletionSource<>();
        // Built with true, neither step runs on idle alone, as the first check shows; they wait
        // for start().
        TaskChain chain = new TaskChain()
                .add(new TaskStep(Task.fromCallable(true, () -> {
                    log.add("first");
                    return gate.getTask();
                })))
                .add(new TaskStep(Task.fromRunnable(true, () -> log.add("second"))));
        idle();
        assertTrue("deferred steps wait for the chain", log.isEmpty());

        chain.start();
        idle();
        assertEquals(List.of("first"), log);

        // Completing the task the first step returned is what lets the second step run.
        gate.setResult(null);
        idle();
        assertEquals(List.of("first", "second"), log);
    }

    @Test
    public void continuationSettlesWithTheTaskItReturns() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        // The task the continuation returns decides next: 1 + 1 = 2.
        Task<Integer> next = source.getTask().continueWithTask(done -> Task.forResult(done.getResult() + 1));
        source.setResult(1);
        idle();
        assertTrue(next.isSuccessful());
        assertEquals(Integer.valueOf(2), next.getResult());

        // A continuation returning null fails the new task with NullPointerException rather than
        // throwing here.
        Task<Object> none = Task.forResult(1).continueWithTask(done -> null);
        idle();
        assertTrue(none.getException() instanceof NullPointerException);
    }

    @Test
    public void failureReachesFailureListenersAndContinuationsUnwrapped() {
        Exception cause = new IllegalStateException("no store");
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        List<Exception> failures = new ArrayList<>();
        List<Task<Integer>> completed = new ArrayList<>();
        // The failure listener is given an executor; the complete listener is added without one.
        source.getTask().addOnFailureListener(TaskExecutors.executor, failures::add);
        source.getTask().addOnCompleteListener(completed::add);
        Task<Integer> next = source.getTask().continueWithTask(done -> Task.forResult(done.getResult()));
        source.setException(cause);
        idle();

        // The failure listener gets the very exception passed to setException.
        assertEquals(List.of(cause), failures);
        // The complete listener runs for a failure too, receiving an unsuccessful task.
        assertFalse(completed.get(0).isSuccessful());
        // getResult of the failed task threw RuntimeExecutionException; its cause is reported.
        assertSame(cause, next.getException());
    }

    @Test
    public void cancelReachesCancelListenersOnly() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        List<String> log = new ArrayList<>();
        source.getTask().addOnCanceledListener(TaskExecutors.executor, () -> log.add("canceled"));
        source.getTask().addOnFailureListener(TaskExecutors.executor, e -> log.add("failed"));
        source.getTask().addOnSuccessListener(TaskExecutors.executor, r -> log.add("succeeded"));
        TaskCompletionSource<Integer> canceled = new TaskCompletionSource<>();
        // The continuation returns a task that is then canceled, so next must end canceled rather
        // than failed.
        Task<Integer> next = Task.forResult(0).continueWithTask(done -> canceled.getTask());
        source.setCanceled();
        canceled.setCanceled();
        idle();

        // Cancellation reaches neither the failure listener nor the success listener.
        assertEquals(List.of("canceled"), log);
        assertTrue(next.isCanceled());
        assertNull(next.getException());
    }
}
