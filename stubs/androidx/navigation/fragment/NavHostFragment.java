/* Stand-in for AndroidX NavHostFragment: reads its navigation graph (an XML resource of <fragment>
 * destinations with <action>s), shows the start destination and hosts the NavController. */
package androidx.navigation.fragment;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public class NavHostFragment extends Fragment {
    private int graphId;
    private NavController navController;

    public void setGraph(int graphId) {
        this.graphId = graphId;
    }

    public NavController getNavController() {
        // Null until onCreateView has run, whereas AndroidX throws IllegalStateException when this
        // is called before onCreate.
        return navController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout host = new FrameLayout(getContext());
        host.setId(View.generateViewId());
        if (navController == null) {
            Map<Integer, NavDestination> destinations = new HashMap<>();
            int start = readGraph(destinations);
            navController = new NavController(getChildFragmentManager(), host.getId(), destinations);
            // The start destination goes into this view, so it waits until the view is in place.
            host.post(() -> navController.navigate(start));
        }
        return host;
    }

    private int readGraph(Map<Integer, NavDestination> destinations) {
        int start = 0;
        NavDestination current = null;
        try (XmlResourceParser parser = getResources().getXml(graphId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                AttributeSet attrs = Xml.asAttributeSet(parser);
                // Only navigation, fragment and action tags are read, so a nested navigation tag
                // overwrites the start destination and destinations such as activity or dialog are
                // skipped, unlike AndroidX, which nests graphs and supports those kinds.
                if ("navigation".equals(parser.getName())) {
                    start = resourceValue(attrs, "startDestination");
                } else if ("fragment".equals(parser.getName())) {
                    current = new NavDestination(resourceValue(attrs, "id"), stringValue(attrs, "name"));
                    destinations.put(current.getId(), current);
                } else if ("action".equals(parser.getName()) && current != null) {
                    current.putAction(resourceValue(attrs, "id"), resourceValue(attrs, "destination"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the navigation graph", e);
        }
        return start;
    }

    private static int resourceValue(AttributeSet attrs, String name) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    private static String stringValue(AttributeSet attrs, String name) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }
}
