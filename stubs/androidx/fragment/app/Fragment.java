/* Stand-in for AndroidX Fragment: created, given a view in its container, resumed and paused with its host,
 * and detached or removed by its FragmentManager. */
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class Fragment implements ViewModelStoreOwner {
    private final ViewModelStore viewModelStore = new ViewModelStore();
    FragmentManager childFragmentManager;
    FragmentManager fragmentManager;
    FragmentActivity activity;
    Fragment parentFragment;
    View view;
    int containerId;
    boolean resumed;
    boolean detached;

    public final FragmentActivity getActivity() {
        return activity;
    }

    public final Context getContext() {
        return activity;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            childFragmentManager = new FragmentManager(activity, this);
        }
        return childFragmentManager;
    }

    public final Fragment getParentFragment() {
        return parentFragment;
    }

    public final FragmentManager getParentFragmentManager() {
        return fragmentManager;
    }

    /**
     * With no activity this throws NullPointerException, where AndroidX throws
     * IllegalStateException from requireContext.
     */
    public final Resources getResources() {
        return activity.getResources();
    }

    public final String getString(int resId) {
        return activity.getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return activity.getString(resId, formatArgs);
    }

    public final View getView() {
        return view;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onDestroyView(): the view is about to leave its container. */
    public void onDestroyView() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Returns the fragment's own store with no check, where AndroidX throws IllegalStateException
     * for a detached fragment.
     */
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }
}
