/* Stand-in for AndroidX FragmentTransaction, under the obfuscated names the app calls (m detach, h attach,
 * i commit); the operations run on commit. */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> operations = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerId, Fragment fragment) {
        operations.add(() -> manager.add(containerId, fragment));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        operations.add(() -> manager.remove(fragment));
        return this;
    }

    /** detach(Fragment) */
    public FragmentTransaction m(Fragment fragment) {
        operations.add(() -> manager.detach(fragment));
        return this;
    }

    /** attach(Fragment) */
    public FragmentTransaction h(Fragment fragment) {
        operations.add(() -> manager.attach(fragment));
        return this;
    }

    /** commit() */
    public int i() {
        for (Runnable operation : operations) {
            operation.run();
        }
        operations.clear();
        return 0;
    }
}
