/* Stand-in for AndroidX NavDestination, under the obfuscated name the app calls: a destination of the graph,
 * the fragment class it shows and its actions. */
package n0;

import java.util.HashMap;
import java.util.Map;

public class m_2 {
    private final int id;
    private final String className;
    final Map<Integer, Integer> actions = new HashMap<>();

    public m_2(int id, String className) {
        this.id = id;
        this.className = className;
    }

    /** getId() */
    public int o() {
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
