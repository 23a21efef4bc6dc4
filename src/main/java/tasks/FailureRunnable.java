package tasks;

import common.Preconditions;

/**
 * Delivers a failure event. While holding the owner's lock, it rechecks the listener and passes it
 * the task's exception after running it through Preconditions.checkNotNull.
 */
final class FailureRunnable implements Runnable {
   final FailureTaskListener owner;
   final Task task;

   @Override
   public final void run() {
      synchronized (FailureTaskListener.getLock(owner)) {
         if (FailureTaskListener.getListener(owner) != null) {
            FailureTaskListener.getListener(owner).onFailure(Preconditions.checkNotNull(this.task.getException()));
         }

      }
   }

   FailureRunnable(FailureTaskListener owner, Task task) {
      this.owner = owner;
      this.task = task;
   }
}
