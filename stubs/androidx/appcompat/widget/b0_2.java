/* Stand-in for AndroidX AppCompatTextView, under the obfuscated name the app calls: a framework TextView. */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class b0_2 extends TextView {
    public b0_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
