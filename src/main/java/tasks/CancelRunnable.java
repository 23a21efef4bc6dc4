/*
 * Delivers a cancel event. While holding the owner's lock, it reads the listener again and calls
 * onCanceled only if the listener is non-null.
 */
package tasks;

final class CancelRunnable implements Runnable {
   final CanceledTaskListener owner;

   @Override
   public final void run() {
      synchronized (CanceledTaskListener.getLock(owner)) {
         if (CanceledTaskListener.getListener(owner) != null) {
            CanceledTaskListener.getListener(owner).onCanceled();
         }

      }
   }

   CancelRunnable(CanceledTaskListener owner) {
      this.owner = owner;
   }
}
