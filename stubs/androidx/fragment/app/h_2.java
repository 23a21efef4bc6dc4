/* Stand-in for AndroidX FragmentActivity, under the obfuscated name the app calls: an Activity that owns a
 * FragmentManager (O()) and a ViewModelStore. */
package androidx.fragment.app;

import android.app.Activity;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class h_2 extends Activity implements ViewModelStoreOwner {
    private final FragmentManager fragmentManager = new FragmentManager(this);
    private final ViewModelStore viewModelStore = new ViewModelStore();

    public FragmentManager O() {
        return fragmentManager;
    }

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            viewModelStore.clear();
        }
    }
}
