/*
 * Forwards a finished task's failure to an OnFailureListener on a given executor. The guarded
 * listener is checked under the lock, returning early when it is null. Then a FailureRunnable is
 * queued that rechecks the listener under the same lock before calling it.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class FailureTaskListener<TResult> implements TaskListener<TResult> {
   private final Object lock;
   private final Executor executor;
   @Nullable
   @GuardedBy("lock")
   private OnFailureListener listener;

   @Override
   public final void onTaskDone(Task<TResult> task) {
      // A task counts as failed here only when it is neither successful nor canceled, so a
      // canceled task is skipped even though it did not succeed.
      if (!task.isSuccessful() && !task.isCanceled()) {
         synchronized (lock) {
            if (this.listener == null) {
               return;
            }
         }

         this.executor.execute(new FailureRunnable(this, task));
      }

   }

   public FailureTaskListener(Executor executor, OnFailureListener listener) {
      this.lock = new Object();
      this.executor = executor;
      this.listener = listener;
   }

   static OnFailureListener getListener(FailureTaskListener taskListener) {
      return taskListener.listener;
   }

   static Object getLock(FailureTaskListener taskListener) {
      return taskListener.lock;
   }
}
