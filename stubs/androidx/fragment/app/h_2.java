/* Stand-in for AndroidX FragmentActivity under the obfuscated name the app calls. */
package androidx.fragment.app;

public class h_2 extends FragmentActivity {
}
