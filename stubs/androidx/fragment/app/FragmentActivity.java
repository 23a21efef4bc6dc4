/* Stand-in for AndroidX FragmentActivity: an Activity that owns a FragmentManager and a
 * ViewModelStore, passes its resume and pause to its fragments, and lets the navigation host take the back
 * press. */
package androidx.fragment.app;

import android.app.Activity;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.fragment.NavHostFragment;

public class FragmentActivity extends Activity implements ViewModelStoreOwner {
    private final FragmentManager fragmentManager = new FragmentManager(this, null);
    private ViewModelStore viewModelStore;

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    /** Kept across a recreate, as the view models are. */
    @Override
    public ViewModelStore getViewModelStore() {
        if (viewModelStore == null) {
            Object retained = getLastNonConfigurationInstance();
            viewModelStore = retained instanceof ViewModelStore ? (ViewModelStore) retained : new ViewModelStore();
        }
        return viewModelStore;
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return getViewModelStore();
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
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof NavHostFragment && ((NavHostFragment) fragment).getNavController().popBackStack()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            getViewModelStore().clear();
        }
    }
}
