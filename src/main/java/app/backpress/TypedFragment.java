package app.backpress;

import androidx.fragment.app.Fragment;

public abstract class TypedFragment<T extends androidx.fragment.app.FragmentActivity> extends Fragment {

    /**
     * Returns null when getActivity() is null; an unchecked cast means a wrong T fails at the caller.
     */
    @SuppressWarnings("unchecked")
    protected T getHostActivity() {
        return (getActivity() == null) ? null : (T) getActivity();
    }
}
