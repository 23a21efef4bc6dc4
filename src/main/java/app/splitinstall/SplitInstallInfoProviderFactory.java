/*
 * Each zza call takes an object from the wrapped contextProvider, casts it to Context (throwing
 * ClassCastException if it is not one) and returns a new SplitInstallInfoProvider.
 */
package app.splitinstall;

import android.content.Context;

import x4.h0_2;

public final class SplitInstallInfoProviderFactory  implements h0_2 {
    private final h0_2 contextProvider;

    public SplitInstallInfoProviderFactory(h0_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object zza() {
        Context context = (Context) this.contextProvider.zza();

        return new SplitInstallInfoProvider(context);
    }
}
