/* Stand-in for the store's billing service (billing is not rebuilt): it connects, owns nothing, and a
 * purchase ends unpaid with a message to the listener. */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import tasks.Task;

public class StoreBillingProvider implements BillingProvider {
    public static final String UNPAID_MESSAGE = "The store cannot take payments here";
    private Listener listener;
    private boolean connected;

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void connect(Activity activity) {
        connected = true;
        if (listener != null) {
            listener.onInitialized(activity, true);
        }
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void purchase(Activity activity) {
        if (listener != null) {
            listener.onMessage(UNPAID_MESSAGE);
        }
    }

    @Override
    public boolean isPurchased() {
        return false;
    }

    @Override
    public boolean isReady(Context context) {
        return connected;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public Task<Boolean> checkPurchased(Activity activity) {
        return Task.forResult(false);
    }

    @Override
    public Task<String> querySkuDetails(Activity activity) {
        return Task.forResult(null);
    }
}
