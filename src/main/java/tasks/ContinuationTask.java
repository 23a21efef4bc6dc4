/*
 * Chains a continuation that itself returns a task. When the source task finishes, onTaskDone
 * queues a ContinuationRunnable on the stored executor. Once the returned task settles, the
 * success, failure and cancel callbacks here copy its outcome into one TaskCompletionSource, each
 * through a single setter call.
 */
package tasks;

import java.util.concurrent.Executor;

final class ContinuationTask<TResult, TContinuationResult> implements OnSuccessListener<TContinuationResult>, OnFailureListener, OnCanceledListener, TaskListener {
   private final Executor executor;
   private final Continuation<TResult, Task<TContinuationResult>> continuation;
   private final TaskCompletionSource<TContinuationResult> completionSource;

   @Override
   public final void onFailure(Exception exception) {
      this.completionSource.setException(exception);
   }

   @Override
   public final void onCanceled() {
      this.completionSource.setCanceled();
   }

   @Override
   public final void onTaskDone(Task task) {
      // This runs for any outcome of the source task, including failure or cancellation, and the
      // continuation receives that task to inspect.
      this.executor.execute(new ContinuationRunnable(this, task));
   }

   @Override
   public final void onSuccess(TContinuationResult result) {
      this.completionSource.setResult(result);
   }

   public ContinuationTask(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation, TaskCompletionSource<TContinuationResult> completionSource) {
      this.executor = executor;
      this.continuation = continuation;
      this.completionSource = completionSource;
   }

   static Continuation getContinuation(ContinuationTask task) {
      return task.continuation;
   }

   static TaskCompletionSource getCompletionSource(ContinuationTask task) {
      return task.completionSource;
   }
}
