/*
 * Holds a Context and the package name read from it at construction; the package-private
 * constructor limits creation to same-package code such as the factory.
 */
package app.splitinstall;

import android.content.Context;

import x4.f_2;

public final class SplitInstallInfoProvider {
    private static final f_2 logger = new f_2("SplitInstallInfoProvider");
    private final Context context;
    private final String packageName;

    SplitInstallInfoProvider(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }
}
