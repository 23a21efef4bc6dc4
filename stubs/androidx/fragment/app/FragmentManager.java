/* Stand-in for AndroidX FragmentManager: the fragments added to an activity or a parent fragment. */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final Object host;
    private final List<Fragment> fragments = new ArrayList<>();

    FragmentManager(Object host) {
        this.host = host;
    }

    /** getFragments() */
    public List<Fragment> w0() {
        return new ArrayList<>(fragments);
    }

    public List<Fragment> getFragments() {
        return w0();
    }
}
