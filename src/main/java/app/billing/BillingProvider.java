package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import tasks.Task;

/**
 * The store's billing for the one product, "remove ads".
 */
public interface BillingProvider {
    interface Listener {
        void onMessage(String message);

        void onInitialized(Activity activity, boolean checkPurchases);

        void onRemoveAdsPurchased();
    }

    void setListener(Listener listener);

    void connect(Activity activity);

    void onResume(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void purchase(Activity activity);

    boolean isPurchased();

    boolean isReady(Context context);

    String getPrice();

    /** Settles with whether "remove ads" is owned. */
    Task<Boolean> checkPurchased(Activity activity);

    /** Settles with the price once the store has told it. */
    Task<String> querySkuDetails(Activity activity);
}
