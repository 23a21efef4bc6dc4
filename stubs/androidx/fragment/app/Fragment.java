/* Stand-in for AndroidX Fragment, under the obfuscated member names the app calls. */
package androidx.fragment.app;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class Fragment implements ViewModelStoreOwner {
    private final FragmentManager childFragmentManager = new FragmentManager(this);
    private final ViewModelStore viewModelStore = new ViewModelStore();
    h_2 activity;

    /** getActivity() */
    public final h_2 y() {
        return activity;
    }

    /** getChildFragmentManager() */
    public final FragmentManager D() {
        return childFragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        return childFragmentManager;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }
}
