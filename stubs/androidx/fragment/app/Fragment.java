/* Stand-in for AndroidX Fragment, under the obfuscated member names the app calls: created, given a view in
 * its container, resumed and paused with its host, and detached or removed by its FragmentManager. */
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

    /** getActivity() */
    public final FragmentActivity y() {
        return activity;
    }

    /** getContext() */
    public final Context E() {
        return activity;
    }

    /** getChildFragmentManager() */
    public final FragmentManager D() {
        if (childFragmentManager == null) {
            childFragmentManager = new FragmentManager(activity, this);
        }
        return childFragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        return D();
    }

    /** getParentFragment() */
    public final Fragment S() {
        return parentFragment;
    }

    /** getParentFragmentManager() */
    public final FragmentManager T() {
        return fragmentManager;
    }

    /** getResources() */
    public final Resources Z() {
        return activity.getResources();
    }

    /** getString(int) */
    public final String f0(int resId) {
        return activity.getString(resId);
    }

    /** getString(int, Object...) */
    public final String g0(int resId, Object... formatArgs) {
        return activity.getString(resId, formatArgs);
    }

    /** getView() */
    public final View k0() {
        return view;
    }

    /** onCreate(Bundle) */
    public void F0(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return J0(inflater, container, savedInstanceState);
    }

    /** onCreateView, for fragments that override it under this name. */
    public View J0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onDestroyView(): the view is about to leave its container. */
    public void onDestroyView() {
    }

    /** onResume() */
    public void a1() {
    }

    /** onPause() */
    public void V0() {
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }
}
