package tasks;

final class CancelRunnable implements Runnable {
   final CanceledTaskListener owner;

   @Override
   public final void run() {
      Object lock = CanceledTaskListener.getLock(this.owner);
      // The listener is checked again under the owner's lock, and called while the lock is held.
      synchronized (lock) {
         CanceledTaskListener taskListener = this.owner;
         if (CanceledTaskListener.getListener(taskListener) != null) {
            CanceledTaskListener.getListener(taskListener).onCanceled();
         }

      }
   }

   CancelRunnable(CanceledTaskListener owner) {
      super();
      this.owner = owner;
   }
}
