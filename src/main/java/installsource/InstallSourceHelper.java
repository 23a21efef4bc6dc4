/*
 * Tells a listener which package installed this app, and whether that package belongs to the store
 * named by expectedInstaller.
 */
package installsource;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import appcore.InstallSourceListener;

/**
 * Tells which store installed the app, and whether it is the expected one.
 */
public final class InstallSourceHelper {
    /**
     * Maps a store's display name, as passed to check, to its installer package name; a name not
     * in the map never matches.
     */
    private static final Map<String, String> STORES = new HashMap<>();

    static {
        STORES.put("Google Play", "com.android.vending");
    }

    private InstallSourceHelper() {
    }

    public static void check(Context context, String expectedInstaller, InstallSourceListener listener) {
        String installer;
        try {
            installer = context.getPackageManager()
                    .getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
        } catch (PackageManager.NameNotFoundException e) {
            // An install source that cannot be read is reported as null and counts as not
            // expected.
            installer = null;
        }
        String expected = STORES.get(expectedInstaller);
        listener.onInstallSourceChecked(installer, expected != null && expected.equals(installer));
    }
}
