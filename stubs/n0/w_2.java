/* Stand-in for AndroidX Navigation, under the obfuscated name the app calls: b(View) finds the NavController
 * of the navigation host that holds the view. */
package n0;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

public final class w_2 {
    private w_2() {
    }

    /** findNavController(View) */
    public static NavController b(View view) {
        Fragment fragment = FragmentManager.findFragment(view);
        while (fragment != null) {
            if (fragment instanceof NavHostFragment) {
                return ((NavHostFragment) fragment).getNavController();
            }
            fragment = fragment.S();
        }
        throw new IllegalStateException("View " + view + " is not in a navigation host");
    }
}
