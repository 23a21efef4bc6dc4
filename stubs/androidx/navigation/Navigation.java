/* Stand-in for AndroidX Navigation: findNavController(View) finds the NavController of the navigation host
 * that holds the view. */
package androidx.navigation;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

public final class Navigation {
    private Navigation() {
    }

    public static NavController findNavController(View view) {
        Fragment fragment = FragmentManager.findFragment(view);
        while (fragment != null) {
            if (fragment instanceof NavHostFragment) {
                return ((NavHostFragment) fragment).getNavController();
            }
            fragment = fragment.getParentFragment();
        }
        throw new IllegalStateException("View " + view + " is not in a navigation host");
    }
}
