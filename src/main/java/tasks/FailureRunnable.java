package tasks;

import common.Preconditions;

final class FailureRunnable implements Runnable {
   final FailureTaskListener owner;
   final Task task;

   @Override
   public final void run() {
      Object lock = FailureTaskListener.getLock(this.owner);
      synchronized (lock) {
         FailureTaskListener taskListener = this.owner;
         if (FailureTaskListener.getListener(taskListener) != null) {
            // Only scheduled for tasks neither successful nor canceled, so an exception is
            // expected; checkNotNull guards that expectation.
            FailureTaskListener.getListener(taskListener).onFailure(Preconditions.checkNotNull(this.task.getException()));
         }

      }
   }

   FailureRunnable(FailureTaskListener owner, Task task) {
      super();
      this.owner = owner;
      this.task = task;
   }
}
