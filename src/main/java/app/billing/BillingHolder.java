/*
 * Keeps one BillingProvider for the whole process. The eagerly created instance owns a
 * StoreBillingProvider, so every getProvider call returns that same object.
 */
package app.billing;

/**
 * Holds the app's one billing provider.
 */
public class BillingHolder {
    private static final BillingHolder instance = new BillingHolder();
    private final BillingProvider provider = new StoreBillingProvider();

    public static BillingHolder getInstance() {
        return instance;
    }

    public BillingProvider getProvider() {
        return provider;
    }
}
