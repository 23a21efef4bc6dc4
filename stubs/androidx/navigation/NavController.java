/* Stand-in for AndroidX NavController, under the obfuscated member names the app calls: a back stack of
 * destinations whose fragments it shows in the host's view, one at a time. */
package androidx.navigation;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import n0.m_2;

public class NavController {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final Map<Integer, m_2> destinations;
    private final Deque<Entry> backStack = new ArrayDeque<>();

    private static final class Entry {
        final m_2 destination;
        final Fragment fragment;

        Entry(m_2 destination, Fragment fragment) {
            this.destination = destination;
            this.fragment = fragment;
        }
    }

    public NavController(FragmentManager fragmentManager, int containerId, Map<Integer, m_2> destinations) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.destinations = destinations;
    }

    /** getCurrentDestination() */
    public m_2 A() {
        Entry top = backStack.peek();
        return top == null ? null : top.destination;
    }

    /** navigate(int): an action of the current destination, or a destination id. */
    public void K(int resId) {
        m_2 current = A();
        int destinationId = current == null ? 0 : current.getActionDestination(resId);
        if (destinationId == 0) {
            destinationId = resId;
        }
        m_2 destination = destinations.get(destinationId);
        if (destination == null) {
            throw new IllegalArgumentException("Navigation destination " + resId + " is unknown");
        }
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(destination.getClassName()).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + destination.getClassName(), e);
        }
        Entry top = backStack.peek();
        if (top != null) {
            fragmentManager.o().m(top.fragment).i();
        }
        backStack.push(new Entry(destination, fragment));
        fragmentManager.o().add(containerId, fragment).i();
    }

    /** popBackStack(): false when the start destination is all that is left. */
    public boolean Q() {
        if (backStack.size() <= 1) {
            return false;
        }
        fragmentManager.o().remove(backStack.pop().fragment).i();
        fragmentManager.o().h(backStack.peek().fragment).i();
        return true;
    }
}
