/* Stand-in for AndroidX NavDestination: a destination of the graph, the fragment class it shows and its
 * actions. */
package androidx.navigation;

import java.util.HashMap;
import java.util.Map;

public class NavDestination {
    private final int id;
    private final String className;
    final Map<Integer, Integer> actions = new HashMap<>();

    public NavDestination(int id, String className) {
        this.id = id;
        this.className = className;
    }

    public int getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }

    /** The destination an action of this destination leads to, or 0. */
    public int getActionDestination(int actionId) {
        Integer destination = actions.get(actionId);
        return destination == null ? 0 : destination;
    }

    public void putAction(int actionId, int destinationId) {
        actions.put(actionId, destinationId);
    }
}
