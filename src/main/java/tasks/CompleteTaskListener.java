/*
 * Forwards every finished task to an OnCompleteListener on a given executor, whether it succeeded,
 * failed or was canceled. onTaskDone only checks the guarded listener under the lock and returns
 * early when it is null. Otherwise it queues a CompleteRunnable, which takes the same lock again
 * before invoking the listener.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CompleteTaskListener<TResult> implements TaskListener<TResult> {
   private final Object lock;
   private final Executor executor;
   @Nullable
   @GuardedBy("lock")
   private OnCompleteListener<TResult> listener;

   @Override
   public final void onTaskDone(Task<TResult> task) {
      synchronized (lock) {
         if (this.listener == null) {
            return;
         }
      }

      this.executor.execute(new CompleteRunnable(this, task));
   }

   public CompleteTaskListener(Executor executor, OnCompleteListener<TResult> listener) {
      this.lock = new Object();
      this.executor = executor;
      this.listener = listener;
   }

   static OnCompleteListener getListener(CompleteTaskListener taskListener) {
      return taskListener.listener;
   }

   static Object getLock(CompleteTaskListener taskListener) {
      return taskListener.lock;
   }
}
