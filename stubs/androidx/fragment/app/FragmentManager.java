/* Stand-in for AndroidX FragmentManager: the fragments of an activity or of a parent fragment. Adding a
 * fragment creates it and puts its view into the container; the host's resume and pause reach it. */
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FragmentManager {
    private static final Map<View, Fragment> VIEW_OWNERS = new WeakHashMap<>();
    /** The fragment whose view is being made, so containers in its layout add to its children. */
    private static Fragment creating;
    private final FragmentActivity activity;
    private final Fragment parent;
    private final List<Fragment> fragments = new ArrayList<>();
    private boolean resumed;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
        this.resumed = parent != null && parent.resumed;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(fragments);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * The fragment whose view holds this view.
     */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F findFragment(View view) {
        ViewParent current = view instanceof ViewParent ? (ViewParent) view : view.getParent();
        View candidate = view;
        while (candidate != null) {
            Fragment owner = VIEW_OWNERS.get(candidate);
            if (owner != null) {
                return (F) owner;
            }
            current = candidate.getParent();
            candidate = current instanceof View ? (View) current : null;
        }
        throw new IllegalStateException("View " + view + " does not have a Fragment set");
    }

    /** The manager a container inflated now adds to: the children of the fragment being made. */
    static FragmentManager forInflation(FragmentActivity activity) {
        return creating != null ? creating.getChildFragmentManager() : activity.getSupportFragmentManager();
    }

    void add(int containerId, Fragment fragment) {
        fragment.activity = activity;
        fragment.parentFragment = parent;
        fragment.fragmentManager = this;
        fragment.containerId = containerId;
        fragments.add(fragment);
        fragment.onCreate(null);
        attach(fragment);
    }

    void remove(Fragment fragment) {
        // Removal here only detaches the fragment and drops it from the list, so onDestroy and
        // onDetach are not called, whereas AndroidX destroys and detaches a removed fragment that
        // is not kept on the back stack.
        detach(fragment);
        fragments.remove(fragment);
    }

    void detach(Fragment fragment) {
        if (fragment.resumed) {
            fragment.resumed = false;
            if (fragment.childFragmentManager != null) {
                fragment.childFragmentManager.dispatchPause();
            }
            fragment.onPause();
        }
        if (fragment.view != null) {
            fragment.onDestroyView();
            ViewParent viewParent = fragment.view.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(fragment.view);
            }
            VIEW_OWNERS.remove(fragment.view);
            fragment.view = null;
        }
        fragment.detached = true;
    }

    void attach(Fragment fragment) {
        fragment.detached = false;
        ViewGroup container = findContainer(fragment.containerId);
        Fragment outer = creating;
        creating = fragment;
        View view;
        try {
            view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        } finally {
            creating = outer;
        }
        if (view != null) {
            fragment.view = view;
            VIEW_OWNERS.put(view, fragment);
            // When containerId names no view, the new view is simply left out of the hierarchy
            // here, whereas AndroidX throws IllegalArgumentException for a nonzero container id it
            // cannot find.
            if (container != null) {
                container.addView(view);
            }
        }
        if (resumed) {
            resume(fragment);
        }
    }

    private ViewGroup findContainer(int containerId) {
        View root = parent == null ? activity.getWindow().getDecorView() : parent.view;
        return root == null ? null : (ViewGroup) root.findViewById(containerId);
    }

    private void resume(Fragment fragment) {
        if (!fragment.resumed && !fragment.detached) {
            fragment.resumed = true;
            fragment.onResume();
            if (fragment.childFragmentManager != null) {
                fragment.childFragmentManager.dispatchResume();
            }
        }
    }

    void dispatchResume() {
        resumed = true;
        for (Fragment fragment : getFragments()) {
            resume(fragment);
        }
    }

    void dispatchPause() {
        resumed = false;
        for (Fragment fragment : getFragments()) {
            if (fragment.resumed) {
                fragment.resumed = false;
                if (fragment.childFragmentManager != null) {
                    fragment.childFragmentManager.dispatchPause();
                }
                fragment.onPause();
            }
        }
    }
}
