/*
 * Delivers a completion event for one task. While holding the owner's lock, it reads the listener
 * again and, if it is non-null, passes it the task whatever its outcome.
 */
package tasks;

final class CompleteRunnable implements Runnable {
   final CompleteTaskListener owner;
   final Task task;

   @Override
   public final void run() {
      synchronized (CompleteTaskListener.getLock(owner)) {
         if (CompleteTaskListener.getListener(owner) != null) {
            CompleteTaskListener.getListener(owner).onComplete(this.task);
         }

      }
   }

   CompleteRunnable(CompleteTaskListener owner, Task task) {
      this.owner = owner;
      this.task = task;
   }
}
