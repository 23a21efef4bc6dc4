/*
 * Forwards a finished task's cancellation to an OnCanceledListener on a given executor. onTaskDone
 * checks the guarded listener under the lock and returns early when it is null; otherwise it
 * queues a CancelRunnable. Outcomes other than cancellation are ignored.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CanceledTaskListener<TResult> implements TaskListener<TResult> {
   private final Object lock;
   private final Executor executor;
   @Nullable
   @GuardedBy("lock")
   private OnCanceledListener listener;

   @Override
   public final void onTaskDone(Task<TResult> task) {
      if (task.isCanceled()) {
         synchronized (lock) {
            if (this.listener == null) {
               return;
            }
         }

         // The lock is released before queuing. The runnable reacquires the same lock and checks
         // the listener again before calling it.
         this.executor.execute(new CancelRunnable(this));
      }

   }

   public CanceledTaskListener(Executor executor, OnCanceledListener listener) {
      this.lock = new Object();
      this.executor = executor;
      this.listener = listener;
   }

   static OnCanceledListener getListener(CanceledTaskListener taskListener) {
      return taskListener.listener;
   }

   static Object getLock(CanceledTaskListener taskListener) {
      return taskListener.lock;
   }
}
