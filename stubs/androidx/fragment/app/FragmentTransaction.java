/* Stand-in for AndroidX FragmentTransaction: the operations run on commit. */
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

    public FragmentTransaction detach(Fragment fragment) {
        operations.add(() -> manager.detach(fragment));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        operations.add(() -> manager.attach(fragment));
        return this;
    }

    public int commit() {
        // Runs the operations at once and returns 0; AndroidX commits later and returns a back
        // stack id or a negative number.
        for (Runnable operation : operations) {
            operation.run();
        }
        operations.clear();
        return 0;
    }
}
