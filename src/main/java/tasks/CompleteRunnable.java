package tasks;

final class CompleteRunnable implements Runnable {
   final CompleteTaskListener owner;
   final Task task;

   @Override
   public final void run() {
      Object lock = CompleteTaskListener.getLock(this.owner);
      // The listener is null-checked and then called with the finished task while the owner's lock
      // is held.
      synchronized (lock) {
         CompleteTaskListener taskListener = this.owner;
         if (CompleteTaskListener.getListener(taskListener) != null) {
            CompleteTaskListener.getListener(taskListener).onComplete(this.task);
         }

      }
   }

   CompleteRunnable(CompleteTaskListener owner, Task task) {
      super();
      this.owner = owner;
      this.task = task;
   }
}
