/* Stand-in for AndroidX PreferenceViewHolder: the row view of a preference. */
package androidx.preference;

import android.view.View;

public class PreferenceViewHolder {
    public final View itemView;

    public PreferenceViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
