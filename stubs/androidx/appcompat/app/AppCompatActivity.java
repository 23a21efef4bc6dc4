/* Stand-in for AndroidX AppCompatActivity: the FragmentActivity stand-in, nothing more. */
package androidx.appcompat.app;

public class AppCompatActivity extends androidx.fragment.app.FragmentActivity {
}
