package app.backpress;

import androidx.fragment.app.Fragment;

public abstract class TypedFragment<T extends androidx.fragment.app.h_2> extends Fragment {

    /**
     * Returns null when y() is null; an unchecked cast means a wrong T fails at the caller.
     */
    @SuppressWarnings("unchecked")
    protected T getHostActivity() {
        return (y() == null) ? null : (T) y();
    }
}
