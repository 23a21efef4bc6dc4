/* Stand-in for AndroidX NavController: a back stack of destinations whose fragments it shows in the host's
 * view, one at a time. */
package androidx.navigation;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class NavController {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final Map<Integer, NavDestination> destinations;
    private final Deque<Entry> backStack = new ArrayDeque<>();

    private static final class Entry {
        final NavDestination destination;
        final Fragment fragment;

        Entry(NavDestination destination, Fragment fragment) {
            this.destination = destination;
            this.fragment = fragment;
        }
    }

    public NavController(FragmentManager fragmentManager, int containerId, Map<Integer, NavDestination> destinations) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.destinations = destinations;
    }

    public NavDestination getCurrentDestination() {
        Entry top = backStack.peek();
        return top == null ? null : top.destination;
    }

    /** An action of the current destination, or a destination id. */
    public void navigate(int resId) {
        NavDestination current = getCurrentDestination();
        int destinationId = current == null ? 0 : current.getActionDestination(resId);
        if (destinationId == 0) {
            destinationId = resId;
        }
        NavDestination destination = destinations.get(destinationId);
        if (destination == null) {
            throw new IllegalArgumentException("Navigation destination " + resId + " is unknown");
        }
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(destination.getClassName()).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + destination.getClassName(), e);
        }
        // Detaches the old top fragment and adds a newly constructed one in two separate commits,
        // keeping the old instance for popBackStack to reattach; the AndroidX fragment navigator
        // replaces the fragment in the container within one transaction instead.
        Entry top = backStack.peek();
        if (top != null) {
            fragmentManager.beginTransaction().detach(top.fragment).commit();
        }
        backStack.push(new Entry(destination, fragment));
        fragmentManager.beginTransaction().add(containerId, fragment).commit();
    }

    /** False when the start destination is all that is left. */
    public boolean popBackStack() {
        if (backStack.size() <= 1) {
            return false;
        }
        fragmentManager.beginTransaction().remove(backStack.pop().fragment).commit();
        fragmentManager.beginTransaction().attach(backStack.peek().fragment).commit();
        return true;
    }
}
