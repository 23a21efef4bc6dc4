/* Stand-in for AndroidX FragmentContainerView: adds the fragment named by android:name when the layout is
 * inflated (to the fragment whose layout holds it, else to the activity), handing a navigation host its
 * app:navGraph. */
package androidx.fragment.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.navigation.fragment.NavHostFragment;

public class FragmentContainerView extends FrameLayout {
    public FragmentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String className = null;
        int graphId = 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("name".equals(attrs.getAttributeName(i))) {
                className = attrs.getAttributeValue(i);
            } else if ("navGraph".equals(attrs.getAttributeName(i))) {
                graphId = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (className == null || !(context instanceof FragmentActivity)) {
            return;
        }
        try {
            Fragment fragment = (Fragment) Class.forName(className).getConstructor().newInstance();
            if (fragment instanceof NavHostFragment) {
                ((NavHostFragment) fragment).setGraph(graphId);
            }
            FragmentManager.forInflation((FragmentActivity) context).add(getId(), fragment);
            if (fragment.view != null && fragment.view.getParent() == null) {
                addView(fragment.view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create fragment " + className, e);
        }
    }
}
