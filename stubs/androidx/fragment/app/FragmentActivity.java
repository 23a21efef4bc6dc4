/* Stand-in for AndroidX FragmentActivity: an Activity that owns a FragmentManager (O()) and a
 * ViewModelStore, passes its resume and pause to its fragments, and lets the navigation host take the back
 * press. */
package androidx.fragment.app;

import android.app.Activity;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.fragment.NavHostFragment;

public class FragmentActivity extends Activity implements ViewModelStoreOwner {
    private final FragmentManager fragmentManager = new FragmentManager(this, null);
    private final ViewModelStore viewModelStore = new ViewModelStore();

    /** getSupportFragmentManager() */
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
    protected void onResume() {
        super.onResume();
        fragmentManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        fragmentManager.dispatchPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        for (Fragment fragment : fragmentManager.w0()) {
            if (fragment instanceof NavHostFragment && ((NavHostFragment) fragment).getNavController().Q()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            viewModelStore.clear();
        }
    }
}
