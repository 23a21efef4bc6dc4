/*
 * Starts a fresh launch by giving the startup manager a new checker.
 */
package startup;

public final class StartupInitializer {
    private StartupInitializer() {
    }

    public static void run() {
        StartupManager.getInstance().reset();
    }
}
