/*
 * Runs a continuation on a finished task and links the task it returns to the owner's completion
 * source. If the continuation throws, the exception fails that source directly. A returned task
 * instead gets the owner registered as its success, cancel and failure listener, so its later
 * outcome flows back through the owner.
 */
package tasks;

import java.util.concurrent.Executor;

final class ContinuationRunnable implements Runnable {
   final ContinuationTask owner;
   final Task task;

   @Override
   public final void run() {
      Task task;
      try {
         task = (Task) ContinuationTask.getContinuation(this.owner).then(this.task);
      } catch (Exception e) {
         // A wrapped execution failure reports its original cause
         if (e instanceof RuntimeExecutionException && e.getCause() instanceof Exception) {
            ContinuationTask.getCompletionSource(owner).setException((Exception) e.getCause());
            return;
         }

         ContinuationTask.getCompletionSource(owner).setException(e);
         return;
      }

      if (task == null) {
         // A null result fails the source through onFailure rather than leaving it unset.
         this.owner.onFailure(new NullPointerException("Continuation returned null"));
      } else {
         Executor executor = TaskExecutors.executor;
         task.addOnSuccessListener(executor, owner);
         task.addOnCanceledListener(executor, owner);
         task.addOnFailureListener(executor, owner);
      }
   }

   ContinuationRunnable(ContinuationTask owner, Task task) {
      this.owner = owner;
      this.task = task;
   }
}
